/*
 * Callback for a tap on the lease button of the empty-list view.
 */
package com.welvaza.business.module.rentsale.ui.mylease;

public interface LeaseEmptyListener {

    void onLeaseClick();

}
