package MDT.Helper;

import MDT.Memory.GlobalMemory;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;

public class SplashScreenEx extends JFrame 
{
	
	private static final long serialVersionUID = 1L;
	
	int posX=0,posY=0;

	private JPanel jContentPane = null;
	private JProgressBar jProgressBar = null;
	private JTextField logTextField = null;
	private JLabel procentValueLabel = null;
	int amountOfSteps = 0;
	int i_currentStep = 0;
	private JButton logoButton = null;
	private JLabel RuntimeVersionLabel = null;
	private JLabel MDTVersionLabel = null;
	private JLabel copyrightLabel = null;	
	private boolean bHideCopyright = false;
	private String strLogoRessourcePath = "/mdtresources/mdtlogo.jpg";

	
	public SplashScreenEx(int amountOfSteps)
	{
		// These flags come before initialize because setUndecorated is only allowed while the
		// frame is not yet displayable.
		setUndecorated(true);
		setFocusableWindowState(false);
		setFocusable(false);
		setResizable(false);
		initialize();
	    
		this.amountOfSteps = amountOfSteps;
	    UpdateTextAndLogo();
	    
	    // Undecorated window: allow dragging it with the mouse
	    this.addMouseListener(new MouseAdapter() 
	    {
	      public void mousePressed(MouseEvent e) 
	      {
	       posX=e.getX();
	       posY=e.getY();
	      }
	     });
	    
	    this.addMouseMotionListener(new MouseAdapter()
	    {
	      public void mouseDragged(MouseEvent evt) 
	      {
	       // E.g. a press at (20, 10) followed by a drag to screen point (500, 300) puts the
	       // window's corner at (480, 290).
	       setLocation (evt.getXOnScreen() - posX, evt.getYOnScreen() - posY  );
	      }
	     });
	}
	
	public static SplashScreenEx create(int amountOfSteps)
	{
		return new SplashScreenEx(amountOfSteps);
	}
	
	private void initialize()
	{
    	  this.setTitle("MDT Runtime");
    	  this.setSize(508, 170);

    	  // The icon path comes from GlobalMemory and is used only when that resource exists.
    	  String strIconName = GlobalMemory.changeDataAccordingToCustomerCode();
    	  
    	  if(this.getClass().getResource(strIconName) != null)
    	  {
    		ImageIcon icon = new ImageIcon(this.getClass().getResource(strIconName));
    		this.setIconImage(icon.getImage());
    		repaint();
    	  }
	
    	  this.setContentPane(getJContentPane());
    	  Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
    	  // Centres the window; on a 1920x1080 screen that is (706, 455).
    	  this.setLocation((d.width - this.getSize().width) / 2, (d.height - this.getSize().height) / 2);
    	  jContentPane.repaint();
        }
	

	private JPanel getJContentPane() 
	{
		if (jContentPane == null) 
		{
			copyrightLabel = new JLabel();
			copyrightLabel.setFont(new Font("Arial", Font.PLAIN, 9));
			copyrightLabel.setEnabled(false);
			RuntimeVersionLabel = new JLabel();
			procentValueLabel = new JLabel();
			MDTVersionLabel = new JLabel();
			procentValueLabel.setBounds(330,  60, 81, 24);
			procentValueLabel.setText("0%");
			jContentPane = new JPanel();
			jContentPane.setBackground(Color.WHITE);
			// A one-pixel rounded grey line is the only visible edge of the undecorated window.
			jContentPane.setBorder(new LineBorder(new Color(192, 192, 192), 1, true));
			jContentPane.setFocusable(false);
			// Children are positioned only by their setBounds rectangles.
			jContentPane.setLayout(null);
			RuntimeVersionLabel.setBounds(210, 23, 283, 24);
			RuntimeVersionLabel.setText("MDT Runtime V 1.7.33.4");
			RuntimeVersionLabel.setHorizontalAlignment(SwingConstants.CENTER);
			MDTVersionLabel.setHorizontalAlignment(SwingConstants.CENTER);
			copyrightLabel.setBounds(278, 138, 218, 14);
			copyrightLabel.setText("Copyright © Acme Devices Ltd");
			jContentPane.add(this.getJProgressBar(), null);
			jContentPane.add(procentValueLabel, null);
			jContentPane.add(this.getLogTextField(), null);
			jContentPane.add(this.getLogoButton(), null);
			jContentPane.add(this.RuntimeVersionLabel, null);
			jContentPane.add(this.copyrightLabel, null);
			// Close button in the top-right corner; x 449 plus width 59 reaches the frame's
			// 508-pixel edge.
			final JButton btnX = new JButton("X");
			btnX.setBackground(Color.WHITE);
			// Hover feedback: red while the pointer is over the button, white again once it
			// leaves.
			btnX.addMouseListener(new MouseAdapter() 
			{
		
				public void mouseEntered(MouseEvent e) 
				{
					btnX.setBackground(Color.RED);
					btnX.repaint();
				}
				public void mouseExited(MouseEvent e) 
				{
					btnX.setBackground(Color.WHITE);
					btnX.repaint();
				}

			});
			btnX.addActionListener(new ActionListener() 
			{
				@Override
				public void actionPerformed(ActionEvent paramActionEvent) 
				{
				      // Sends WINDOW_CLOSING to every open SplashScreenEx, not just this one. What
				      // then happens depends on each frame's default close operation and window
				      // listeners.
				      for (Frame frame : Frame.getFrames())
				      {
				        if ((frame instanceof SplashScreenEx))
				        {
				           WindowEvent windowClosing = new WindowEvent(frame, WindowEvent.WINDOW_CLOSING);
				           frame.dispatchEvent(windowClosing);
				        }
				      }
				}
			});
			
			btnX.setFont(new Font("Consolas", Font.BOLD, 11));
			btnX.setContentAreaFilled(true);
			btnX.setMnemonic('x');
			btnX.setMnemonic(KeyEvent.VK_ESCAPE);
			btnX.setFocusable(false);
			btnX.setFocusPainted(false);
			btnX.setBorder(new LineBorder(Color.LIGHT_GRAY));
			btnX.setBounds(449, 0, 59, 16);
			jContentPane.add(btnX);
		}
		return jContentPane;
	}


	public void addDetailLogMessages (String addMessage)
	{
		// Replaces the status text; the bar does not move.
		logTextField.setText(addMessage);
	}
	
	public void addLogMessages (String s_addMessage)
	{
		addDetailLogMessages(s_addMessage);
		
		// With zero steps only the text changes. With 4 steps the second call sets 200/4 = 50 %.
		if (amountOfSteps != 0)
		{
			i_currentStep += 1;
			int i_procentvalue = (i_currentStep*100) / amountOfSteps;
			jProgressBar.setValue(i_procentvalue);
			procentValueLabel.setText(String.valueOf(i_procentvalue)+" %");
		    // Paints the children straight away instead of queueing a repaint.
		    paintComponents(this.getGraphics());
		}
	}

	private JProgressBar getJProgressBar() 
	{
		if (jProgressBar == null) 
		{
			jProgressBar = new JProgressBar();
			jProgressBar.setBackground(Color.WHITE);
			jProgressBar.setFocusable(false);
			jProgressBar.setRequestFocusEnabled(false);
			jProgressBar.setBounds(210,  60, 283, 24);
		}
		return jProgressBar;
	}

	private JTextField getLogTextField() 
	{
		if (logTextField == null) {
			logTextField = new JTextField();
			// Read-only, white to match the panel.
			logTextField.setEditable(false);
			logTextField.setBackground(Color.WHITE);
			logTextField.setBounds(210,  90, 283, 24);
		}
		return logTextField;
	}

	private JButton getLogoButton() 
	{
		if (logoButton == null) 
		{
			logoButton = new JButton();
			logoButton.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
			logoButton.setFocusable(false);
			
			logoButton.setBounds(15, 15, 183, 134);
			// The customer logo path must be set before the image loads, because this runs during
			// initialize, ahead of the constructor's UpdateTextAndLogo.
			changeDataAccordingToCustomerCode();
			logoButton.setIcon(new ImageIcon(this.getClass().getResource(strLogoRessourcePath)));
		}
		
		return logoButton;
	}

	/**
	 * Scales a given icon to the 183x134 button and changes that ImageIcon in place. Null reloads
	 * the current customer logo.
	 */
	public void setLogo (ImageIcon icon)
	{
		if(logoButton == null) 
		{
			logoButton = new JButton();
			logoButton.setBounds(15, 15, 183, 134);
		}
		if(icon != null)
		{
			Image scaled = icon.getImage().getScaledInstance(logoButton.getWidth(),logoButton.getHeight(),java.awt.Image.SCALE_SMOOTH);
			icon.setImage(scaled);
			logoButton.setIcon(icon);
		}
		else
		{
			logoButton.setIcon(new ImageIcon(this.getClass().getResource(strLogoRessourcePath)));
		}
			
	}
	
	public void UpdateTextAndLogo()
	{
		changeDataAccordingToCustomerCode();
		
		if(logoButton != null && logoButton.getIcon() == null)
		{
			logoButton.setIcon(new ImageIcon(this.getClass().getResource(strLogoRessourcePath)));
		}
		
		if(copyrightLabel != null && bHideCopyright)
		{
			copyrightLabel.setVisible(false);
		}
	}

	
	private void changeDataAccordingToCustomerCode() 
	{
		if(GlobalMemory.CustomerCode == 2)
		{
			bHideCopyright = true;
			strLogoRessourcePath = "/mdtresources/fendtlogo.jpg";
		}
		else if(GlobalMemory.CustomerCode == 19)
		{
			bHideCopyright = true;
			strLogoRessourcePath = "/mdtresources/huberlogo.jpg";
		}
		else if(GlobalMemory.CustomerCode == 20)
		{
			bHideCopyright = true;
			strLogoRessourcePath = "/mdtresources/deutzlogo.jpg";
		}
		else
		{
			bHideCopyright = false;
			strLogoRessourcePath = "/mdtresources/mdtlogo.jpg";
		}
	}
}
