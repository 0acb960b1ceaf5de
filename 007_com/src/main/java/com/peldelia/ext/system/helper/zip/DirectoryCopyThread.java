/*
 * Thread that copies one fixed directory to another through FileSystemManager.copy and prints the
 * elapsed milliseconds.
 */
package com.peldelia.ext.system.helper.zip;

class DirectoryCopyThread extends Thread {

	public void run() {
		long begin = System.currentTimeMillis();
		FileSystemManager.copy("D:\\acme\\eosserver/tmp/default/ROLE/pr_automata", "D:\\acme\\eosserver/prlogic/ROLE/pr_automata");

		System.out.println("time elapse:" + (System.currentTimeMillis() - begin));
	}
}
