/*
 * Draws a single paragraph wrapped word by word into a 400-pixel-wide area, and estimates the
 * height that needs.
 */
package com.sytario.jftp12;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.StringTokenizer;

import javax.swing.JComponent;

/**
 * A Swing label that wraps its text over several lines
 * within a fixed width of 400 pixels.
 */

public class MultiLineLabel extends JComponent
{

	protected String	label = null;
	
	public MultiLineLabel (String str)
	{
		label = str;		
		//REMOVE NL AND TABS
		label=label.replace('\n', ' ');
		label=label.replace('\t', ' ');
	}

	public String getLabel ()
	{
		return label;
	}

	public Dimension getPreferredSize ()
	{
		FontMetrics fmetrics = getFontMetrics (getFont());
		
		int stringLength = fmetrics.stringWidth (label);
		int width = 400;
		// Estimates the line count as total text width over 360 pixels, plus three spare lines.
		// Text 900 pixels wide gives 900/360 = 2, so 5 lines times the font height.
		int height = (stringLength/(width-40)+3) * (fmetrics.getHeight());
		
		return new Dimension (width, height);
	}

	public void paint (Graphics g)
	{
		FontMetrics fmetrics = getFontMetrics (getFont());				
		
		int x = getInsets().left;
		int y = getInsets().top + fmetrics.getHeight();
		int width = 400-x-getInsets().right;

		StringTokenizer str = new StringTokenizer (label, " ", true);
		while (str.hasMoreTokens())
		{		
			String temp = str.nextToken();
			int strlen = fmetrics.stringWidth (temp);
		
			// Spaces are tokens too, since the tokenizer returns delimiters. A token wider than
			// the room left starts a new line at the left inset, and it is drawn there even if it
			// is still too wide.
			if (width>strlen)
			{
				g.drawString (temp, x,y);
				x += strlen;
				width = 400-x-getInsets().right;
			}
			else
			{
				y += fmetrics.getHeight();
				x = getInsets().left;
				g.drawString (temp,x,y);
				x += strlen;
				width = 400-x-getInsets().right;
			}
		}
	}


	public void setLabel (String str)
	{
		label = str;
		repaint ();
	}

}
