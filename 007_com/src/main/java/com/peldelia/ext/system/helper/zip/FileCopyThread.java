/*
 * Thread that copies one fixed file to a fixed destination through FileSystemManager.copyFile and
 * prints the elapsed milliseconds.
 */
package com.peldelia.ext.system.helper.zip;

class FileCopyThread extends Thread {
	public void run() {
		long begin = System.currentTimeMillis();
		FileSystemManager
				.copyFile(
						"D:\\acme\\eosserver/tmp/default/ROLE/pr_automata/ROLE_P_MulAddOperatorRole.pra",
						"D:\\acme\\eosserver/prlogic/ROLE/pr_automata/ROLE_P_MulAddOperatorRole.pra");
		System.out.println("time elasped:"
				+ (System.currentTimeMillis() - begin));
	}
}
