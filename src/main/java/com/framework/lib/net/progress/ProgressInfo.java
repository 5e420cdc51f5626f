/*
 * Immutable pair of the total body length and the bytes sent so far, passed inside an IResponse to
 * report upload progress.
 */
package com.framework.lib.net.progress;

public class ProgressInfo {

	private long contentLength;
	private long curLength;

	public ProgressInfo(long contentLength, long curLength) {
		super();
		this.contentLength = contentLength;
		this.curLength = curLength;
	}

	@Override
	public String toString() {
		return "ProgressInfo{" + "contentLength=" + contentLength +
			", curLength=" + curLength + '}';
	}
}
