/*
 * Supplies a JTable with one row per Download held in a Vector, showing host, remote file, local
 * path, bytes transferred and attempt count; the Vector is swapped whole through setData.
 */
package com.sytario.jftp12;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class PendingDownloadsTableModel extends AbstractTableModel {
	
	protected Vector data = null;
	/**
	 * The pending downloads dialog looks these header names up by text to set column widths, so
	 * renaming one breaks that lookup.
	 */
	protected String columnNames[] = { "Host", "Remote File", "Local File", "Bytes Transferred", "Attempts" };
	
	public PendingDownloadsTableModel() {
		this(new Vector());
	}
	
	public PendingDownloadsTableModel(Vector data) {
		super();
		this.data = data;
	}
	
	public int getColumnCount() {
		return columnNames.length;
	}
	
	public String getColumnName(int columnIndex) {
		return columnNames[columnIndex];
	}
	
	public Vector getData() {
		return data;
	}
	
	public Download getItemAt(int rowIndex) {
		return (Download) data.elementAt(rowIndex);
	}		
	
	public int getRowCount() {
		return data.size();
	}
	
	public Object getValueAt(int rowIndex, int columnIndex) {
	
		Object ret;
		Download download = (Download) data.elementAt(rowIndex);
			
		// Columns 3 and 4 are boxed as Long and Integer; any other column index yields an empty
		// string.
		if(columnIndex == 0)			
			ret = download.getSite().getHost();
		else if(columnIndex == 1)
			ret = download.getRemoteFile();
		else if(columnIndex == 2)
			ret = download.getLocalFile().getAbsolutePath();
		else if(columnIndex == 3)
			ret = new Long(download.getBytesTransferred());
		else if(columnIndex == 4)
			ret = new Integer(download.getNoOfTimesResumed());
		else
			ret = "";
		
		return ret;
		
	}
	
	public void setData(Vector data) {
		this.data = data;
	}
	
}
