/*
 * Backs the uploads table with a Vector of Upload objects, mapping each one to host, remote file,
 * absolute local path, bytes transferred and resume count; the dialog replaces the Vector on every
 * reload.
 */
package com.sytario.jftp12;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class PendingUploadsTableModel extends AbstractTableModel {

	protected Vector data = null;
	protected String columnNames[] = { "Host", "Remote File", "Local File", "Bytes Transferred", "Attempts" };

	public PendingUploadsTableModel() {
		this(new Vector());
	}

	public PendingUploadsTableModel(Vector data) {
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

	/**
	 * Throws ClassCastException if the Vector holds anything but Upload, and
	 * ArrayIndexOutOfBoundsException for a row past the end.
	 */
	public Upload getItemAt(int rowIndex) {
		return (Upload) data.elementAt(rowIndex);
	}

	public int getRowCount() {
		return data.size();
	}

	public Object getValueAt(int rowIndex, int columnIndex) {

		Object ret;
		Upload upload = (Upload) data.elementAt(rowIndex);

		// The column order here must match columnNames; each value is read from its Upload every
		// time the table asks for it.
		if(columnIndex == 0)
			ret = upload.getSite().getHost();
		else if(columnIndex == 1)
			ret = upload.getRemoteFile();
		else if(columnIndex == 2)
			ret = upload.getLocalFile().getAbsolutePath();
		else if(columnIndex == 3)
			ret = new Long(upload.getBytesTransferred());
		else if(columnIndex == 4)
			ret = new Integer(upload.getNoOfTimesResumed());
		else
			ret = "";

		return ret;

	}

	public void setData(Vector data) {
		this.data = data;
	}

}
