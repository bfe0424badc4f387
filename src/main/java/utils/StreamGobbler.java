/*
 * Reads an input stream to its end on a separate thread, keeping each text line in a list and
 * optionally echoing it with its type label. It pauses a set number of milliseconds after each
 * line. The caller starts one gobbler per stream and reads the collected lines through
 * getOutputStrings. That list is complete only after run has returned.
 */
package utils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

class StreamGobbler extends Thread
{
    private InputStream is;
    private String type;
    private boolean printDebug = false;
    private int delay = 10; //10ms
    private List<String> outputStrings = new ArrayList<String>();
    
    /**
     * These labels are only used as the prefix of echoed lines.
     */
    public static final String TYPE_ERROR = "ERROR";
    public static final String TYPE_OUTPUT = "OUTPUT";
    
    
    /**
     * Defaults to no echo and a 10 ms pause per line.
     */
    public StreamGobbler(InputStream is, String type)
    {
    	this(is, type, false);
    }
    
    public StreamGobbler(InputStream is, String type, boolean printDebug)
    {
    	this(is, type, printDebug, 10);
    }
    
    public StreamGobbler(InputStream is, String type, boolean printDebug, int delay)
    {
        this.is = is;
        this.type = type;
        this.printDebug = printDebug;
        this.delay = delay;
    }
    
    public void run()
    {
        try
        {
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(isr);
            String line=null;
            // readLine drops line terminators and returns null at end of stream.
            while ( (line = br.readLine()) != null)
            {
            	if (this.printDebug)
            		StringUtils.printDebug(type + ">" + line, false);    
                this.getOutputStrings().add(line); // add the output String in arrayList
                // An interrupt during this sleep throws an exception, which ends reading early.
                Thread.sleep(this.delay);
            }
        } catch (Exception ioe)
        {
        	// Any failure ends the loop, and lines read before it stay in the list.
        	StringUtils.printDebug(ioe, false);
        }
    }

	/**
	 * Returns the live list that run appends to, not a copy.
	 */
	public List<String> getOutputStrings() {
		return outputStrings;
	}

	public String getType() {
		return type;
	}

	public boolean isPrintDebug() {
		return printDebug;
	}

	public int getDelay() {
		return delay;
	}

	/**
	 * run reads the field on every line, so a change applies from the next line read.
	 */
	public void setDelay(int delay) {
		this.delay = delay;
	}
}
