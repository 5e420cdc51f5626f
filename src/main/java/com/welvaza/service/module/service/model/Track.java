/*
 * Element of the QUERY_TRACK_LIST reply; TrackListAdapter draws an empty row when trackInfoNew is
 * null.
 */
package com.welvaza.service.module.service.model;

/** One entry of the order's track list: the node type and its step. */
public class Track {
    public String trackType;
    public OrderTrackInfoNew trackInfoNew;
}
