package com.ralnetia.api.session;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs a Java program as "java [-options] class [args...]" in a child JVM with this process's
 * class path, and copies its output to this console's standard output.
 */
public class JavaExecuter implements Runnable
{
	private String[] m_args;

	public JavaExecuter(String[] args)
	{
		m_args = args;
	}

	public void run()
	{
		List<String> cmd = new ArrayList<String>();
		// The child runs the same Java installation as this process.
		cmd.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
		cmd.add("-cp");
		cmd.add(System.getProperty("java.class.path"));
		for (int i = 0; i < m_args.length; i++)
			cmd.add(m_args[i]);
		try
		{
			ProcessBuilder pb = new ProcessBuilder(cmd);
			// Merges the child's error output into the one stream copied below.
			pb.redirectErrorStream(true);
			Process p = pb.start();
			// The child gets no input; closing its stdin lets a read there end at once.
			p.getOutputStream().close();
			InputStream in = p.getInputStream();
			byte[] buf = new byte[4096];
			// Copies until end of stream, which comes when the child closes its output.
			for (int n; (n = in.read(buf)) > 0; )
			{
				System.out.write(buf, 0, n);
				System.out.flush();
			}
			// Prints the exit code only after all output has been copied.
			System.out.println("java exited with " + p.waitFor());
		}
		catch (Exception e)
		{
			System.out.println("Error: " + e.getMessage());
		}
	}
}
