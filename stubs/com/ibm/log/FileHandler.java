// Stand-in for com.ibm.log, the maker's own logging toolkit: only what this project calls.
package com.ibm.log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Appends the records to a file, opened on the first record, and rolls it over
 * to name.1, name.2, ... when it passes maxFileSize kilobytes, keeping at most maxFiles files.
 */
public class FileHandler implements LogEventListener
{
    private String fileName;
    private int maxFiles = 1;
    private long maxFileSize;
    private OutputStream out;

    public FileHandler()
    {
    }

    public FileHandler(String name)
    {
    }

    public FileHandler(String name, String limit)
    {
        setMaxFileSize(Long.parseLong(limit));
    }

    public FileHandler(String name, String limit, String count)
    {
        this(name, limit);
        setMaxFiles(Integer.parseInt(count));
    }

    public void setFileName(String fileName)
    {
        this.fileName = fileName;
    }

    public void setMaxFiles(int maxFiles)
    {
        this.maxFiles = maxFiles;
    }

    /** @param maxFileSize in kilobytes, 0 for no limit */
    public void setMaxFileSize(long maxFileSize)
    {
        this.maxFileSize = maxFileSize;
    }

    public String getWorkingName()
    {
        return fileName;
    }

    /** Called each time a new file is opened. */
    protected void writeHeader() throws Exception
    {
    }

    public synchronized void handleEvent(String record)
    {
        try
        {
            if (out == null)
            {
                File file = new File(fileName).getAbsoluteFile();
                file.getParentFile().mkdirs();
                out = new FileOutputStream(file, true);
                writeHeader();
            }
            out.write(record.getBytes());
            out.flush();
            if (maxFileSize > 0 && new File(fileName).length() >= maxFileSize * 1024)
                rollOver();
        }
        catch (Exception e)
        {
            System.err.println("Could not write to " + fileName + ": " + e);
        }
    }

    // name.(maxFiles-2) -> name.(maxFiles-1), ..., name -> name.1; the oldest is dropped
    private void rollOver() throws IOException
    {
        out.close();
        out = null;
        new File(fileName + "." + (maxFiles - 1)).delete();
        for (int i = maxFiles - 2; i >= 0; i--)
            new File(i == 0 ? fileName : fileName + "." + i).renameTo(new File(fileName + "." + (i + 1)));
        if (maxFiles <= 1)
            new File(fileName).delete();
    }
}
