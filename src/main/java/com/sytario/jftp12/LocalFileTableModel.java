package com.sytario.jftp12;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * This is the table model that is used by the <b>LocalFileExplorer</b>.
 */

public class LocalFileTableModel extends AbstractTableModel {
	protected Vector tableData = null;
	protected static final String[] columnNames = {"Name", "Size", "Last Modified"};

	/**
	 * Default Constructor.
	 */

	public LocalFileTableModel() {
		this(new Vector());
	}

	/**
	 * Constructor. 
	 * @param values The Data to be shown on this table model.
	 */

	public LocalFileTableModel(Vector values) {
		super();
		tableData = values;
	}

	/**
	 * Returns the <b>Class</b> to indicate what kind of data this is.
	 * @param column The column number - 0, 1, or 2.
	 */

	public Class getColumnClass(int column) {
		// These are renderer classes, not value types. JTable uses them only as keys for the
		// renderers set in LocalFileExplorer; column 0 actually holds File objects.
		if (column == 0) {
			try {return Class.forName("com.sytario.jftp12.LocalFileCellRenderer");}
			catch (ClassNotFoundException e) {}
		}
		else if ((column == 1) || (column == 2)) {
			try {return Class.forName("com.sytario.jftp12.NumberCellRenderer");}
			catch (ClassNotFoundException e) {}
		}
		// Any other column falls back to Object.
		return super.getColumnClass(column);
	}
	
	/** 
	 * Returns the column count.
	 */

	public int getColumnCount() {
		return columnNames.length;
	}

	/** 
	 * Returns the name of the specified column.
	 * @param column The column number that is to be named.  
	 */

	public String getColumnName(int column) {
		return columnNames[column];
	}

	/**
	 * Returns all the Data that is present in this table model.
	 */

	public Vector getData() {
		return tableData;
	}

	/** 
	 * Returns the file at the specified row number.
	 * @param row The row number of the file that is to be known.
	 */

	public File getFileAt(int row) {
		// The row must be in range, or elementAt throws ArrayIndexOutOfBoundsException.
		return (File) tableData.elementAt(row);
	}

	/**
	 * Returns the row count of this table.
	 */

	public int getRowCount() {
		return tableData.size();
	}

	/** 
	 * Returns the value of the specified cell.
	 * @param row The row number.
	 * @param column The column number.
	 */

	public Object getValueAt(int row, int column) {
		File file = (File) tableData.elementAt(row);
		if (column == 0)
			return file;
		else if (column == 1)
			return new Long(file.length());
		else if (column == 2) {
			Date date = new Date(file.lastModified());
			// A 12-hour clock with an AM/PM marker.
			return new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a").
				format(date);
		}
		return "";
	}

	/**
	 * Replaces all the data that is present here with this new data. 
	 * @param newData This is the new data that is to be set to this model.
	 */

	public void setData(Vector newData) {
		// The Vector is kept by reference and no change event is fired, so the caller must
		// revalidate and repaint the table, as loadTable does.
		tableData = newData;
	}
}
