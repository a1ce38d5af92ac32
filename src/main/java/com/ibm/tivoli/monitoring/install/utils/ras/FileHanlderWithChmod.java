/*
 * Extends the logging library's FileHandler so that, after a log file's header is written, an
 * external chmod runs on the file's working name. This happens only when enabled through
 * setExecuteChmod and when os.name does not start with "win"; failures are logged through RAS, not
 * thrown.
 */
package com.ibm.tivoli.monitoring.install.utils.ras;

import com.ibm.log.FileHandler;

import java.security.AccessControlException;

public class FileHanlderWithChmod 
extends FileHandler
{
	public boolean newFileWasOpened=false;
	private boolean executeChmod = false;
	/**
	 * Passed unchanged as chmod's mode argument.
	 */
	private String chmod = "777";
	
	
	public FileHanlderWithChmod() {
		super();
	}
	public FileHanlderWithChmod(String name, String limit, String count) throws AccessControlException {
		super(name, limit, count);
	}
	public FileHanlderWithChmod(String name, String limit) throws AccessControlException {
		super(name, limit);
	}
	public FileHanlderWithChmod(String name) {
		super(name);
	}

	protected void writeHeader() throws Exception {
		super.writeHeader();
		if (System.getProperty("os.name").toLowerCase().startsWith("win") || ! executeChmod){
			return;//for windows - pointless
		}
		setFileChMode(getWorkingName());
	}

	private void setFileChMode(String fileName) {
		String[] cmd = new String[]{ "chmod", chmod, fileName};
		try {
			// waitFor blocks until chmod ends, so the mode is applied before writeHeader returns;
			// the exit code is not checked.
			Runtime.getRuntime().exec(cmd).waitFor();
		} catch (Exception e) {
			RAS.exception(e);
			RAS.traceText(RASLevel.LOG_ERR,"Problem with changing permission ("+chmod+") for log file "+fileName);
		}
	}
	public boolean isExecuteChmod() {
		return executeChmod;
	}
	public void setExecuteChmod(boolean executeChmod) {
		this.executeChmod = executeChmod;
	}
	public String getChmod() {
		return chmod;
	}
	public void setChmod(String chmod) {
		this.chmod = chmod;
	}

	

}
