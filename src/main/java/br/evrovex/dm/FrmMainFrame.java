/*
 * Main application window: a toolbar of four buttons on top and, below it, a navigation strip plus
 * a CardLayout panel holding the input, generalize, analyse and help panels. Every switch goes
 * through changeView, which reloads the generalize or analyse panel's data before showing its card
 * and then sets the navigation icon and text. The constructor calls
 * HibernateUtil.currentSession(), builds the toolbar, loads help and then builds the panels. The
 * toolbar must exist first because createCenterPanels ends with changeView, which enables and
 * disables the buttons.
 */
package br.evrovex.dm;

import br.evrovex.help.HelpHelper;
import br.evrovex.help.HelpPanel;
import br.evrovex.hibernate.HibernateUtil;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;

import org.apache.log4j.Logger;

public class FrmMainFrame extends JFrame {

  private static final long serialVersionUID = 1L;

  public static Logger logger = Logger.getLogger(FrmMainFrame.class);

  private JToolBar toolbar;
  private JButton bt_input;
  private JButton bt_generalize;
  private JButton bt_analyse;
  private JButton bt_help;

  private JPanel pn_mainPanel;
  private JPanel pn_centerPanel;
  private JPanel pn_navigationPanel;
  private JLabel lbl_NavigationLabel;
  private CardLayout cl_centerPanels;

  private InputPanel pn_inputPanel;
  private GeneralizePanel pn_generalizePanel;
  private AnalysePanel pn_analysePanel;
  private HelpPanel pn_helpPanel;

  public FrmMainFrame() {
    super(I18nUtil.getResourceString("APP_NAME"));

    setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

    HibernateUtil.currentSession();

    this.createToolbar();
    this.loadHelp();
    this.createCenterPanels();

    setSize(800, 600);

    setLocationRelativeTo(null);
  }

  private void loadHelp() {
    try {
      // Points help at help/help.hs under the current working directory, given as a file URL. If
      // the canonical path cannot be resolved, the error is logged and HelpHelper.initialize is
      // not called.
      HelpHelper.initialize("", "file:///" + new File(".").getCanonicalPath() + "/help/help.hs");
    } catch (IOException e) {
      logger.error("[Exception] " + e.getMessage());
      e.printStackTrace();
    }
  }

  private void createToolbar() {
    toolbar = new JToolBar(I18nUtil.getResourceString("Toolbar"), JToolBar.HORIZONTAL);
    toolbar.setLayout(new FlowLayout(FlowLayout.LEFT));
    toolbar.setFloatable(false);
    toolbar.setBackground(Color.BLUE);

    // Image paths are relative to the working directory, like the help file.
    bt_input = new JButton(new ImageIcon("./images/data.jpg"));
    bt_input.setToolTipText(I18nUtil.getResourceString("InputPanel"));
    bt_input.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        changeView(CenterPanel.INPUTPANEL);
      }
    });

    bt_generalize = new JButton(new ImageIcon("./images/generalize.jpg"));
    bt_generalize.setToolTipText(I18nUtil.getResourceString("GeneralizePanel"));
    bt_generalize.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        changeView(CenterPanel.GENERALIZEPANEL);
      }
    });

    bt_analyse = new JButton(new ImageIcon("./images/analise.jpg"));
    bt_analyse.setToolTipText(I18nUtil.getResourceString("AnalysePanel"));
    bt_analyse.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        changeView(CenterPanel.ANALYSEPANEL);
      }
    });

    bt_help = new JButton(new ImageIcon("./images/help.jpg"));
    bt_help.setToolTipText(I18nUtil.getResourceString("HelpPanel"));
    bt_help.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        changeView(CenterPanel.HELPPANEL);
      }
    });

    toolbar.add(bt_input);
    toolbar.add(bt_generalize);
    toolbar.add(bt_analyse);
    toolbar.add(bt_help);

    getContentPane().add(toolbar, BorderLayout.NORTH);

  }

  private void createCenterPanels() {
    pn_mainPanel = new JPanel(new BorderLayout());

    pn_navigationPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    pn_navigationPanel.setBackground(new Color(47, 172, 255));
    lbl_NavigationLabel = new JLabel();
    pn_navigationPanel.add(lbl_NavigationLabel);

    cl_centerPanels = new CardLayout();
    pn_centerPanel = new JPanel(cl_centerPanels);

    pn_inputPanel = new InputPanel();
    pn_centerPanel.add(pn_inputPanel, CenterPanel.INPUTPANEL);

    pn_generalizePanel = new GeneralizePanel();
    pn_centerPanel.add(pn_generalizePanel, CenterPanel.GENERALIZEPANEL);

    pn_analysePanel = new AnalysePanel();
    pn_centerPanel.add(pn_analysePanel, CenterPanel.ANALYSEPANEL);

    pn_helpPanel = new HelpPanel(this.getRootPane());
    pn_centerPanel.add(pn_helpPanel, CenterPanel.HELPPANEL);

    pn_mainPanel.add(pn_navigationPanel, BorderLayout.NORTH);
    pn_mainPanel.add(pn_centerPanel, BorderLayout.CENTER);

    getContentPane().add(pn_mainPanel, BorderLayout.CENTER);

    // Shows the input card first; this call needs the buttons created by createToolbar.
    changeView(CenterPanel.INPUTPANEL);

  }

  /**
   * Disables all buttons while the target panel loads its data, then re-enables them after the
   * card, icon and label are updated.
   */
  private void changeView(String panelName) {

    bt_input.setEnabled(false);
    bt_generalize.setEnabled(false);
    bt_analyse.setEnabled(false);
    bt_help.setEnabled(false);

    if (panelName.equals(CenterPanel.GENERALIZEPANEL)) {
      try {
        // A load failure is logged and reported in a message box, but the generalize card is still
        // shown.
        pn_generalizePanel.loadItemsFromDatabase();
      } catch (Exception e) {
        logger.error("[EXCEPTION] " + e.getMessage());
        JOptionPane.showMessageDialog(this, I18nUtil.getResourceString("ErrorLoadingItemsFromDB"),
            I18nUtil.getResourceString("[Exception]"), JOptionPane.ERROR_MESSAGE);
      }
    } else {
      if (panelName.equals(CenterPanel.ANALYSEPANEL)) {
        pn_analysePanel.loadGeneralizedRulesets();
      }
    }

    cl_centerPanels.show(pn_centerPanel, panelName);

    // Any name other than the three tested here gets the help icon.
    if (panelName.equals(CenterPanel.INPUTPANEL))
      lbl_NavigationLabel.setIcon(new ImageIcon("./images/data.jpg"));
    else {
      if (panelName.equals(CenterPanel.ANALYSEPANEL))
        lbl_NavigationLabel.setIcon(new ImageIcon("./images/analise.jpg"));
      else {
        if (panelName.equals(CenterPanel.GENERALIZEPANEL))
          lbl_NavigationLabel.setIcon(new ImageIcon("./images/generalize.jpg"));
        else
          lbl_NavigationLabel.setIcon(new ImageIcon("./images/help.jpg"));
      }
    }
    // The panel name also serves as the resource key for the label text.
    lbl_NavigationLabel.setText(I18nUtil.getResourceString(panelName));

    bt_input.setEnabled(true);
    bt_generalize.setEnabled(true);
    bt_analyse.setEnabled(true);
    bt_help.setEnabled(true);
  }

  /**
   * Holds only the card names. Each constant is both the CardLayout key and the resource key for
   * the navigation label, and its text matches the tooltip keys.
   */
  abstract static class CenterPanel extends JPanel {
    public static String INPUTPANEL = "InputPanel";
    public static String ANALYSEPANEL = "AnalysePanel";
    public static String GENERALIZEPANEL = "GeneralizePanel";
    public static String HELPPANEL = "HelpPanel";
  }

}
