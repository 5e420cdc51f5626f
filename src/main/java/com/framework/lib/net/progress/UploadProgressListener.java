/*
 * Callback for upload progress that receives the response code, the request's action id, a
 * description and the current ProgressInfo; because it is Cancelable, it can also serve as an
 * IRequest's listener.
 */
package com.framework.lib.net.progress;

import com.framework.lib.net.Cancelable;

public interface UploadProgressListener extends Cancelable {
	void onProgress(int responseCode, int actionId,String desc, ProgressInfo progressInfo);
}
