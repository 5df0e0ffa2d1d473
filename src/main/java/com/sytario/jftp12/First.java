/*
 * Shows a borderless window holding one image label, sized 400x300 and centred on screen, as soon
 * as it is constructed; the image is read from a path relative to the working directory.
 */
package com.sytario.jftp12;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JWindow;

public class First extends JWindow
{

    protected JLabel lab_splash = null;
    
    public First()
    {
        // A 1x1 grid stretches the single label over the whole window.
        getContentPane().setLayout (new GridLayout (1, 1));

        Toolkit toolkit = Toolkit.getDefaultToolkit();
        Image image = toolkit.getImage("./images/splash.gif");
        lab_splash = new JLabel(new ImageIcon(image));
        getContentPane().add (lab_splash);

        // Bounds are set before the window is made visible, so it first appears already centred.
        setBounds (getPreferredBounds());
        setVisible (true);
   }
    
    /**
     * Centres a 400x300 window. On a 1024x768 screen it goes at (312, 234).
     */
    public Rectangle getPreferredBounds()
    {
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        Dimension d = toolkit.getScreenSize();
        Dimension d1 = new Dimension (400, 300);
        int x = (d.width - d1.width) / 2;
        int y = (d.height - d1.height) / 2;
        return new Rectangle(x, y, d1.width, d1.height);
    }

}
