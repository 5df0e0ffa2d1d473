package com.sytario.jftp12;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * RemoteFileTableModel.java is a class, which represents the model for the &quot;Remote&quot; table. 
 */

public class RemoteFileTableModel extends AbstractTableModel {
	/**
	 * These names are also used by RemoteFileExplorer to look up columns with getColumn, so the
	 * two must stay in step.
	 */
	protected static final String[] columnNames = {"Name", "Size", "Last Modified", "Permissions"};
	protected Vector tableData = null;
	
	/**
	 * Constructs a RemoteFileTableModel instance, with an empty Vector as it's data.
	 */
	public RemoteFileTableModel() {
		this(new Vector());
	}
	
	/**
	 * Constructs a RemoteFileTableModel instance, with the given Vector as it's data.
	 * @param data A Vector, which is to be set as the model's data.
	 */
	public RemoteFileTableModel(Vector data) {
		super();
		// The given vector is kept as it is and shared with the caller. Neither this constructor
		// nor setData fires a table event, so callers must repaint the table themselves.
		tableData = data;
	}
	
	/**
	 * Gets the Class type of each column in the table.
	 * @param column The column whose class is to be known.
	 */
	public Class getColumnClass(int column) {
		
		// The renderer classes are returned here as column classes. They act only as keys for
		// setDefaultRenderer and are not the types returned by getValueAt. If a class cannot be
		// found, the column falls back to Object.
		if(column == 0) {
			try {
				return Class.forName("com.sytario.jftp12.RemoteFileCellRenderer");
			}
			catch(ClassNotFoundException ex) {
				return super.getColumnClass(column);
			}
		}
		else if(column == 1 || column == 2) {
			try {
				return Class.forName("com.sytario.jftp12.NumberCellRenderer");
			}
			catch(ClassNotFoundException ex) {
				return super.getColumnClass(column);
			}
		}
		else {
			return super.getColumnClass(column);
		}
	}
	
	/**
	 * Gets the number of columns in the table.
	 */
	public int getColumnCount() {
		return columnNames.length;
	}
	
	/**
	 * Gets the name of each column in the table, as required.
	 * @param column The column whose name is to be known.
	 */
	public String getColumnName(int column) {
		return columnNames[column];
	}
	
	/**
	 * Gets the data of this model, as requested.
	 */
	public Vector getData() {
		return tableData;
	}
	
	/**
	 * Gets the RemoteFile at the specified location.
	 * @param row The position in the table to be known.
	 */
	public RemoteFile getFileAt(int row) {
		return (RemoteFile)tableData.elementAt(row);
	}
	
	/**
	 * Gets the number of rows in the table on the remote system.
	 */
	public int getRowCount() {
		return tableData.size();
	}
	
	/**
	 * Gets the value, that is to be displayed at the specified row and column. 
	 * @param row The row whose value is to be known.
	 * @param column The column whose value is to be known.
	 */
	public Object getValueAt(int row, int column) {
		// A row outside the data makes Vector.elementAt throw ArrayIndexOutOfBoundsException.
		RemoteFile temp = (RemoteFile)tableData.elementAt(row);
		
		if(column == 0) {
			return temp;
		}
		else if(column == 1) {
			// The size is returned as a Long so that it is shown by the renderer registered for
			// column 1.
			return new Long(temp.getSize());
		}
		else if(column == 2) {
			return temp.getLastModified();
		}
		else if(column == 3) {
			return temp.getPermissions();
		}
		
		// Any column past index 3 shows as an empty string.
		return "";
	}
	
	/**
	 * Assigns the given vector as it's data.
	 * @param newData A Vector, which is to be set as the model's data.
	 */
	public void setData(Vector newData) {
		tableData = newData;
	}
}
