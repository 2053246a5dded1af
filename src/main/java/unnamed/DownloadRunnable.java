/*
 * Wraps one address so that a thread can call DownloadService.download with it; the service and
 * the address are fixed at construction.
 */
package unnamed;

import com.pelsator.www.service.DownloadService;

//实现一个Runnable
public class DownloadRunnable implements Runnable {
	final DownloadService service;
	private String url;
	public DownloadRunnable(DownloadService service,String url) {
		this.service = service;
		this.url=url;
	}

	@Override
	public void run() {
		service.download(url);
	}
}
