/*
 * Result handler for the location upload that ignores both success and error responses.
 */
package com.js.service;

import com.js.http.HttpResultHandler;

class LocationUploadCallback implements HttpResultHandler{
	
	final GPSService service;
	
	LocationUploadCallback(GPSService service){
		this.service = service;
	}
	
	@Override
	public void onSuccess(int type, String response) {
	}
	
	@Override
	public void onError(int type, Exception e) {
	}
}
