package com.peldelia.ext.system.helper.zip;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Stack;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

class UnZipProcessor extends Thread {
	
	/**
	 * A pending entry extraction. The static ref count tracks tasks not yet
	 * extracted, so the shared zip file is closed only when none remain.
	 */
	static class Task {
		public static ZipFile zipF;
		public ZipEntry curE;
		public String destF;
		
		/**
		 * The work can stop if ref count is zero
		 */
		private static int ref = 0;
		
		public static synchronized void incRef() {
			ref ++;
		}
		
		public static synchronized void decRef() {
			ref --;
		}
		
		public static synchronized void close() {
			if(ref == 0) {
				try {
					zipF.close();
				} catch(IOException ie) {
					ie.printStackTrace();
				}
			}
		}
	}
	
	private Stack processQueue;
	
	public UnZipProcessor(ZipFile zip) {
		processQueue = new Stack();
		Task.zipF   = zip;
	}
	
	public void push(ZipEntry e, String dest) {
		Task t = new Task();
		
		t.curE  = e;
		t.destF = dest;
		
		processQueue.push(t);
		Task.incRef();
	}
	
	public void run() {
		while(processQueue.size() > 0) {
			Task curT = (Task)processQueue.pop();
			
			entryToFile(Task.zipF, curT.curE, curT.destF);
			
			Task.decRef();
		}
		
		Task.close();
	}
	
	private final static void entryToFile(ZipFile zip, ZipEntry e, String f) {
		try {
			InputStream in = zip.getInputStream(e);
			FileOutputStream out = new FileOutputStream(f);
			
			byte[] b = new byte[1024];
			int count = 0;
			while((count = in.read(b)) != -1) {
				out.write(b, 0, count);
			}
			
			in.close();
			out.close();
		} catch(IOException ie) {
			ie.printStackTrace();
		}
	}
}
