/*
 * Sends message 1 to UpdateService's handler once a minute until the service's destroyed flag is
 * set; an interrupt only cuts the current sleep short.
 */
package com.xs.cn.http;

final class UpdateCheckPollThread extends Thread {
	
	final UpdateService service;
	
	UpdateCheckPollThread(UpdateService service) {
		this.service = service;
	}
	
	@Override
	public final void run() {
		while(!service.destroyed){
			try {
				Thread.sleep(60000);
				service.handler.sendEmptyMessage(1);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
