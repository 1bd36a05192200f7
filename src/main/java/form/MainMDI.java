/*
 * Runs the desktop shell of an accounting program: it logs a user in to a chosen company database,
 * then opens master, transaction and search forms as internal frames and gathers parameters for
 * reports. The constructor reads JDBC settings from META-INF/persistence.xml. login uses them to
 * list the company databases and to build the entity manager, runs checkVer to bring the version
 * record up to date, and then checks the user. The menu bar is built next, numbered by
 * loadShortcuts, and enabled item by item from the user's rights in setMenuEnabled. The
 * entityManager field, the same instance published through Variables, and the user and company
 * held in LoginInfo are the state every handler shares.
 */
package form;

import com.toedter.calendar.JDateChooser;

import common.LoginInfo;
import common.ReportLoader;
import common.Variables;

import entity.Access;
import entity.Account;
import entity.Subsidiary;
import entity.User;
import entity.Usergroup;
import entity.Usergroupaccess;

import form.master.AccountMaster;
import form.master.HeadaccountMaster;
import form.master.SeriesMaster;
import form.master.SettingMaster;
import form.master.SubaccountMaster;
import form.master.SubsidiaryMaster;
import form.master.SubsidiarytypeMaster;
import form.master.UserMaster;
import form.master.UsergroupMaster;
import form.report.Search;
import form.transaction.BaseTransaction;
import form.transaction.VoucherEntry;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Font;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.lang.reflect.InvocationTargetException;
import java.net.URI;
import java.net.URL;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.nimbus.NimbusLookAndFeel;
import javax.swing.text.DefaultFormatter;
import javax.swing.text.DefaultFormatterFactory;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import lookup.BaseLookup;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * Main window holding a desktop pane for internal forms above a one-line status panel; main keeps
 * the single instance in the static main field.
 */
public class MainMDI extends javax.swing.JFrame {

    /**
     * JDBC settings taken from persistence.xml in the constructor; login uses them for plain JDBC
     * and, with url suffixed by the chosen database name, as overrides for the persistence unit.
     * Any the file does not supply stay null.
     */
    String url, driver, user, password;
    
    //<editor-fold defaultstate="collapsed" desc="System Information">
    private List<JMenuItem> menuItems = new ArrayList<>();
    /**
     * Shown in the frame title next to the version and in the login dialog's caption.
     */
    private String title = "Sample Accounting Suite";
    /**
     * checkVer compares this with the database's version record after removing the dots, so "1.10"
     * counts as 110; the about box and update messages show it as written.
     */
    private final String version = "1.10";
    /**
     * Opened in the system browser from the Help menu and when checkVer finds the database newer
     * than the program.
     */
    private final String website = "http://www.sample-software.example/";
    //</editor-fold>
    private static MainMDI main;
    
    /**
     * The order of steps matters: login must run before initComponents, because initComponents
     * queries the entity manager that login creates, and the menu rights and status labels are set
     * only afterwards, because the menu bar does not exist yet during the first login.
     */
    public MainMDI() {
        
        // Pulls the four javax.persistence.jdbc properties out of persistence.xml so that login
        // can reuse them both for plain JDBC and as overrides when it builds the entity manager
        // factory.
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // External general and parameter entities are turned off, so the parser reads only the
            // resource itself and expands nothing from outside it.
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.parse(ClassLoader.getSystemResourceAsStream("META-INF/persistence.xml"));
            // Walks fixed node positions. With whitespace text nodes between elements, item(1) is
            // the first element under the root, and getLastChild().getPreviousSibling() steps back
            // over a trailing text node to the last element inside it. The children of that
            // element are the property entries, so changing the file's layout or whitespace moves
            // these positions.
            NodeList nList = doc.getDocumentElement().getChildNodes().item(1).getLastChild().getPreviousSibling().getChildNodes();
            for(int i=0; i<nList.getLength(); i++){
                // Text nodes return null attributes, so only elements reach the switch. The first
                // attribute is read as the property name and the second as its value.
                if (nList.item(i).getAttributes() != null) {
                    switch (nList.item(i).getAttributes().item(0).getNodeValue()) {
                        case "javax.persistence.jdbc.driver":
                            driver = nList.item(i).getAttributes().item(1).getNodeValue();
                            break;
                        case "javax.persistence.jdbc.url":
                            url = nList.item(i).getAttributes().item(1).getNodeValue();
                            break;
                        case "javax.persistence.jdbc.user":
                            user = nList.item(i).getAttributes().item(1).getNodeValue();
                            break;
                        case "javax.persistence.jdbc.password":
                            password = nList.item(i).getAttributes().item(1).getNodeValue();
                            break;
                        default:
                            break;
                    }
                }
            }
        } catch (Exception e) {}
        
//        <editor-fold defaultstate="collapsed" desc="GUI Properties">
        UIManager.put("nimbusDisabledText", Color.BLACK);
        // Yields the same colour, fully opaque: getRGB of (142, 143, 145) is 0xFF8E8F91,
        // toHexString gives "ff8e8f91", substring(2) drops the alpha to leave "8e8f91", and
        // Color.decode("#8e8f91") rebuilds the colour from that.
        UIManager.put("MenuItem[Disabled].textForeground", Color.decode("#" + Integer.toHexString(new Color(142, 143, 145).getRGB()).substring(2)));
        UIManager.put("\"JCalendar\".background", Color.BLACK);
//        </editor-fold>
        
        login();
        
        // Any failure while building the window or reading the logged-in user is shown as a
        // message, and the program then ends instead of showing a half-built frame.
        try {
            initComponents();
            // Numbering must come before setMenuEnabled, which strips the "[n] " prefix that
            // loadShortcuts adds in order to find each item's right.
            loadShortcuts();
            setMenuEnabled(true);
            userLabel.setText("  Current Company: " + LoginInfo.getCompany());
            dateLabel.setText("  User " + LoginInfo.getUser().getUserCode() + " logged in at: " + new SimpleDateFormat("MM/dd/yyyy hh:mm a").format(new Date()));
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, e.getMessage());
            System.exit(0);
        }

        setTitle(title + " Ver " + version);
        
        // Set again after initComponents so that code outside this class reaches the same entity
        // manager that login created.
        Variables.setEntityManager(entityManager);
    }

    /**
     * Creates the menu bar, desktop pane and status panel and wires each menu item to its handler.
     * The user query runs at once against entityManager, so login must already have set it; at
     * design time the query is null and the list is empty.
     */
    private void initComponents() {

        skinsButtonGroup = new javax.swing.ButtonGroup();
        userQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT u FROM User u");
        userList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : (java.util.List) org.jdesktop.observablecollections.ObservableCollections.observableList(userQuery.getResultList());
        desktopPane = new javax.swing.JDesktopPane();
        statusPanel = new javax.swing.JPanel();
        userLabel = new javax.swing.JLabel();
        dateLabel = new javax.swing.JLabel();
        menuBar = new javax.swing.JMenuBar();
        fileMenu = new javax.swing.JMenu();
        logoutMenuItem = new javax.swing.JMenuItem();
        jSeparator5 = new javax.swing.JPopupMenu.Separator();
        changePasswordMenuItem = new javax.swing.JMenuItem();
        jSeparator6 = new javax.swing.JPopupMenu.Separator();
        exitMenuItem = new javax.swing.JMenuItem();
        masterMenu = new javax.swing.JMenu();
        headAccountMenuItem = new javax.swing.JMenuItem();
        subAccountMenuItem = new javax.swing.JMenuItem();
        accountMenuItem = new javax.swing.JMenuItem();
        subsidiaryTypeMenuItem = new javax.swing.JMenuItem();
        subsidiaryMenuItem = new javax.swing.JMenuItem();
        userAccountMenuItem = new javax.swing.JMenuItem();
        systemMenu = new javax.swing.JMenu();
        accessGroupMenuItem = new javax.swing.JMenuItem();
        seriesMenuItem = new javax.swing.JMenuItem();
        settingMenuItem = new javax.swing.JMenuItem();
        transactionMenu = new javax.swing.JMenu();
        accountsPayableMenuItem = new javax.swing.JMenuItem();
        checkVoucherMenuItem = new javax.swing.JMenuItem();
        accountsReceivableMenuItem = new javax.swing.JMenuItem();
        officialReceiptMenuItem = new javax.swing.JMenuItem();
        pettyCashVoucherMenuItem = new javax.swing.JMenuItem();
        journalVoucherMenuItem = new javax.swing.JMenuItem();
        reportMenu = new javax.swing.JMenu();
        searchMenuItem = new javax.swing.JMenuItem();
        trialBalanceMenuItem = new javax.swing.JMenuItem();
        balanceSheetMenuItem = new javax.swing.JMenuItem();
        generalLedgerMenuItem = new javax.swing.JMenuItem();
        incomeStatementMenuItem = new javax.swing.JMenuItem();
        projectSummaryMenuItem = new javax.swing.JMenuItem();
        weeklyReportMenuItem = new javax.swing.JMenuItem();
        helpMenu = new javax.swing.JMenu();
        aboutMenuItem = new javax.swing.JMenuItem();
        websiteMenuItem = new javax.swing.JMenuItem();

        // Closing the main window ends the whole program, whatever internal forms are still open.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);

        desktopPane.setBackground(new java.awt.Color(204, 204, 204));

        userLabel.setText("Not logged in");
        userLabel.setVerticalTextPosition(javax.swing.SwingConstants.TOP);

        dateLabel.setText(" ");
        dateLabel.setVerticalTextPosition(javax.swing.SwingConstants.TOP);

        javax.swing.GroupLayout statusPanelLayout = new javax.swing.GroupLayout(statusPanel);
        statusPanel.setLayout(statusPanelLayout);
        // The company label sits left and the login time right, with a stretchable gap between
        // them of preferred width 382.
        statusPanelLayout.setHorizontalGroup(
            statusPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(statusPanelLayout.createSequentialGroup()
                .addComponent(userLabel)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 382, Short.MAX_VALUE)
                .addComponent(dateLabel)
                .addContainerGap())
        );
        statusPanelLayout.setVerticalGroup(
            statusPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(statusPanelLayout.createSequentialGroup()
                .addGroup(statusPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(userLabel)
                    .addComponent(dateLabel))
                .addGap(0, 0, 0))
        );

        fileMenu.setText("File");

        // No action command is set on any item, so each item's command is its text. loadShortcuts
        // later prefixes that text, and showMenu and setMenuEnabled strip the prefix again with
        // substring(4).
        logoutMenuItem.setText("Logout");
        logoutMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                logoutMenuItemActionPerformed(evt);
            }
        });
        fileMenu.add(logoutMenuItem);
        fileMenu.add(jSeparator5);

        changePasswordMenuItem.setText("Change Password");
        changePasswordMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                changePasswordMenuItemActionPerformed(evt);
            }
        });
        fileMenu.add(changePasswordMenuItem);
        fileMenu.add(jSeparator6);

        // loadShortcuts later replaces this mnemonic with '3', because Exit becomes the third
        // numbered entry of File once the separators are skipped.
        exitMenuItem.setMnemonic('x');
        exitMenuItem.setText("Exit");
        exitMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                exitMenuItemActionPerformed(evt);
            }
        });
        fileMenu.add(exitMenuItem);

        menuBar.add(fileMenu);

        masterMenu.setText("Masters");

        headAccountMenuItem.setText("Head Account");
        headAccountMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                headAccountMenuItemActionPerformed(evt);
            }
        });
        masterMenu.add(headAccountMenuItem);

        subAccountMenuItem.setText("Sub Account");
        subAccountMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                subAccountMenuItemActionPerformed(evt);
            }
        });
        masterMenu.add(subAccountMenuItem);

        accountMenuItem.setText("Account");
        accountMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                accountMenuItemActionPerformed(evt);
            }
        });
        masterMenu.add(accountMenuItem);

        subsidiaryTypeMenuItem.setText("Subsidiary Type");
        subsidiaryTypeMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                subsidiaryTypeMenuItemActionPerformed(evt);
            }
        });
        masterMenu.add(subsidiaryTypeMenuItem);

        subsidiaryMenuItem.setText("Subsidiary");
        subsidiaryMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                subsidiaryMenuItemActionPerformed(evt);
            }
        });
        masterMenu.add(subsidiaryMenuItem);

        userAccountMenuItem.setText("User Account");
        userAccountMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                userAccountMenuItemActionPerformed(evt);
            }
        });
        masterMenu.add(userAccountMenuItem);

        systemMenu.setText("System");

        accessGroupMenuItem.setText("Access Group");
        accessGroupMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                accessGroupMenuItemActionPerformed(evt);
            }
        });
        systemMenu.add(accessGroupMenuItem);

        seriesMenuItem.setText("Series");
        seriesMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                seriesMenuItemActionPerformed(evt);
            }
        });
        systemMenu.add(seriesMenuItem);

        settingMenuItem.setText("Setting");
        settingMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                settingMenuItemActionPerformed(evt);
            }
        });
        systemMenu.add(settingMenuItem);

        // Nesting System inside Masters gives a third menu level, which loadShortcuts numbers with
        // its own counter, separately from the Masters entries.
        masterMenu.add(systemMenu);

        menuBar.add(masterMenu);

        transactionMenu.setText("Transactions");

        accountsPayableMenuItem.setText("Accounts Payable");
        accountsPayableMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                accountsPayableMenuItemActionPerformed(evt);
            }
        });
        transactionMenu.add(accountsPayableMenuItem);

        checkVoucherMenuItem.setText("Check Voucher");
        checkVoucherMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                checkVoucherMenuItemActionPerformed(evt);
            }
        });
        transactionMenu.add(checkVoucherMenuItem);

        accountsReceivableMenuItem.setText("Accounts Receivable");
        accountsReceivableMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                accountsReceivableMenuItemActionPerformed(evt);
            }
        });
        transactionMenu.add(accountsReceivableMenuItem);

        officialReceiptMenuItem.setText("Official Receipt");
        officialReceiptMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                officialReceiptMenuItemActionPerformed(evt);
            }
        });
        transactionMenu.add(officialReceiptMenuItem);

        pettyCashVoucherMenuItem.setText("Petty Cash Voucher");
        pettyCashVoucherMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pettyCashVoucherMenuItemActionPerformed(evt);
            }
        });
        transactionMenu.add(pettyCashVoucherMenuItem);

        journalVoucherMenuItem.setText("Journal Voucher");
        journalVoucherMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                journalVoucherMenuItemActionPerformed(evt);
            }
        });
        transactionMenu.add(journalVoucherMenuItem);

        menuBar.add(transactionMenu);

        reportMenu.setText("Reports");

        searchMenuItem.setText("Search");
        searchMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                searchMenuItemActionPerformed(evt);
            }
        });
        reportMenu.add(searchMenuItem);

        trialBalanceMenuItem.setText("Trial Balance");
        trialBalanceMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                trialBalanceMenuItemActionPerformed(evt);
            }
        });
        reportMenu.add(trialBalanceMenuItem);

        balanceSheetMenuItem.setText("Balance Sheet");
        balanceSheetMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                balanceSheetMenuItemActionPerformed(evt);
            }
        });
        reportMenu.add(balanceSheetMenuItem);

        // One item serves both ledgers: generalLedgerMenuItemActionPerformed switches to the
        // subsidiary ledger when a subsidiary is picked.
        generalLedgerMenuItem.setText("Ledger");
        generalLedgerMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                generalLedgerMenuItemActionPerformed(evt);
            }
        });
        reportMenu.add(generalLedgerMenuItem);

        incomeStatementMenuItem.setText("Income Statement");
        incomeStatementMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                incomeStatementMenuItemActionPerformed(evt);
            }
        });
        reportMenu.add(incomeStatementMenuItem);

        projectSummaryMenuItem.setText("Project Summary");
        projectSummaryMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                projectSummaryMenuItemActionPerformed(evt);
            }
        });
        reportMenu.add(projectSummaryMenuItem);

        weeklyReportMenuItem.setText("Weekly Report");
        weeklyReportMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                weeklyReportMenuItemActionPerformed(evt);
            }
        });
        reportMenu.add(weeklyReportMenuItem);

        menuBar.add(reportMenu);

        helpMenu.setText("Help");

        aboutMenuItem.setText("About");
        aboutMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                aboutMenuItemActionPerformed(evt);
            }
        });
        helpMenu.add(aboutMenuItem);

        websiteMenuItem.setText("Website");
        websiteMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                websiteMenuItemActionPerformed(evt);
            }
        });
        helpMenu.add(websiteMenuItem);

        menuBar.add(helpMenu);

        setJMenuBar(menuBar);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(desktopPane)
            .addComponent(statusPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        // The desktop pane takes all spare height, and the status panel keeps its preferred height
        // directly below it with no gap.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addComponent(desktopPane, javax.swing.GroupLayout.DEFAULT_SIZE, 0, Short.MAX_VALUE)
                .addGap(0, 0, 0)
                .addComponent(statusPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        );

        // Sizes the frame to its preferred layout; main then maximizes it.
        pack();
    }

    /**
     * Ends the JVM at once, without asking about open internal forms.
     */
    private void exitMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        System.exit(0);
    }

    /**
     * Logging out means logging in again: login refuses while internal frames are open, and
     * cancelling its dialog ends the program.
     */
    private void logoutMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        login();
    }

    private void changePasswordMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        changePassword();
    }

    private void aboutMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        showAbout();
    }

    /**
     * Opens the website in the default browser. Desktop errors, for example on a platform without
     * browse support, are shown as a message.
     */
    private void websiteMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            Desktop.getDesktop().browse(URI.create(website));
        } catch (Exception e) {
            JOptionPane.showMessageDialog(desktopPane, e.getMessage());
        }
    }

    /**
     * Master handlers pass only the form class. showMenu reuses an open form whose title matches
     * the clicked item, or builds a new one with the no-argument constructor.
     */
    private void userAccountMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        showMenu(UserMaster.class, evt);
    }

    private void accessGroupMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        showMenu(UsergroupMaster.class, evt);
    }

    private void seriesMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        showMenu(SeriesMaster.class, evt);
    }

    private void subAccountMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        showMenu(SubaccountMaster.class, evt);
    }

    private void headAccountMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        showMenu(HeadaccountMaster.class, evt);
    }

    private void subsidiaryTypeMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        showMenu(SubsidiarytypeMaster.class, evt);
    }

    private void subsidiaryMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        showMenu(SubsidiaryMaster.class, evt);
    }

    private void accountMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        showMenu(AccountMaster.class, evt);
    }

    /**
     * Every voucher item opens VoucherEntry with a different FormFunction. Since showMenu matches
     * open forms by title, each kind of voucher gets its own window, and a second click on the
     * same kind only brings that window to the front.
     */
    private void journalVoucherMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        showMenu(VoucherEntry.class, evt, VoucherEntry.FormFunction.JV);
    }

    /**
     * Asks for an as-of date, defaulting to today, and runs the trial balance against the current
     * entity manager only when OK is pressed.
     */
    private void trialBalanceMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        
        JDateChooser dateField = new JDateChooser();
        dateField.setDateFormatString("MM/dd/yyyy");
        dateField.setDate(new Date());

        JOptionPane jop = new JOptionPane(
                new Object[]{new JLabel("As of: "), dateField},
                JOptionPane.INFORMATION_MESSAGE,
                JOptionPane.OK_CANCEL_OPTION);

        JDialog dialog = jop.createDialog("Trial Balance");
        // createDialog returns a modal dialog, so this call blocks until OK, Cancel or close,
        // after which getValue holds the choice.
        dialog.setVisible(true);

        // getValue is null when the dialog is closed from its window and Integer 0 (OK_OPTION)
        // when OK is pressed, so both cancel and close skip the report.
        if (jop.getValue() != null && jop.getValue().equals(JOptionPane.OK_OPTION)) {
            ReportLoader.showTrialBalance(dateField.getDate(), entityManager);
        }
    }

    private void accountsPayableMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        showMenu(VoucherEntry.class, evt, VoucherEntry.FormFunction.AP);
    }

    private void accountsReceivableMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        showMenu(VoucherEntry.class, evt, VoucherEntry.FormFunction.AR);
    }

    private void checkVoucherMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        showMenu(VoucherEntry.class, evt, VoucherEntry.FormFunction.CV);
    }

    private void officialReceiptMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        showMenu(VoucherEntry.class, evt, VoucherEntry.FormFunction.OR);
    }

    private void pettyCashVoucherMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        showMenu(VoucherEntry.class, evt, VoucherEntry.FormFunction.PV);
    }

    private void settingMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        showMenu(SettingMaster.class, evt);
    }

    /**
     * Collects an account, a subsidiary and a date range, with the dates defaulting to the
     * settings' start and end, then runs either the subsidiary ledger or the general ledger.
     */
    private void generalLedgerMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        BaseLookup accountLookup = new BaseLookup();
        accountLookup.setLookupType(BaseLookup.LookupType.Account);
        accountLookup.setEntityManager(entityManager);

        BaseLookup subsidiaryLookup = new BaseLookup();
        subsidiaryLookup.setLookupType(BaseLookup.LookupType.Subsidiary);
        subsidiaryLookup.setEntityManager(entityManager);
        // A user for whom isConfi is false is offered only subsidiaries whose Confi column is 0.
        if (!LoginInfo.getUser().isConfi()) {
            subsidiaryLookup.setFilter("WHERE Confi = 0 ");
        }

        JDateChooser fromDateField = new JDateChooser();
        fromDateField.setDateFormatString("MM/dd/yyyy");
        fromDateField.setDate(Variables.getSetting().getStartDate());
        
        JDateChooser toDateField = new JDateChooser();
        toDateField.setDateFormatString("MM/dd/yyyy");
        toDateField.setDate(Variables.getSetting().getEndDate());

        JOptionPane jop = new JOptionPane(
                new Object[]{
                    new JLabel("Account: "), accountLookup,
                    new JLabel("Subsidiary: "), subsidiaryLookup,
                    new JLabel("From: "), fromDateField,
                    new JLabel("To: "), toDateField
                },
                JOptionPane.INFORMATION_MESSAGE,
                JOptionPane.OK_CANCEL_OPTION);

        JDialog dialog = jop.createDialog("Ledger");
        // The width is fixed at 400 pixels and the height is kept from the packed dialog.
        dialog.setSize(400, dialog.getHeight());
        dialog.setVisible(true);

        if (jop.getValue() != null && jop.getValue().equals(JOptionPane.OK_OPTION)) {
            Account account = (Account) accountLookup.getEntity();
            // An empty lookup gives a null ID, and that null is passed on to the report as it is.
            Integer accountID = account == null ? null : account.getAccountID();
            Subsidiary subsidiary = (Subsidiary) subsidiaryLookup.getEntity();
            Integer subsidiaryID = subsidiary == null ? null : subsidiary.getSubsidiaryID();
            
            // Choosing a subsidiary switches to the subsidiary ledger. With none chosen, the
            // general ledger runs for the account, which may itself be null.
            if (subsidiaryID != null) {
                ReportLoader.showSubsidiaryLedger(accountID, fromDateField.getDate(), toDateField.getDate(), subsidiaryID, entityManager);
            } else {
                ReportLoader.showGeneralLedger(accountID, fromDateField.getDate(), toDateField.getDate(), entityManager);
            }
        }
    }

    /**
     * Collects an optional subsidiary and a date range, dates defaulting to the settings' start
     * and end; a null subsidiary ID is passed on when none is chosen.
     */
    private void incomeStatementMenuItemActionPerformed(java.awt.event.ActionEvent evt) {

        BaseLookup subsidiaryLookup = new BaseLookup();
        subsidiaryLookup.setLookupType(BaseLookup.LookupType.Subsidiary);
        subsidiaryLookup.setEntityManager(entityManager);

        JDateChooser fromDateField = new JDateChooser();
        fromDateField.setDateFormatString("MM/dd/yyyy");
        fromDateField.setDate(Variables.getSetting().getStartDate());
        
        JDateChooser toDateField = new JDateChooser();
        toDateField.setDateFormatString("MM/dd/yyyy");
        toDateField.setDate(Variables.getSetting().getEndDate());

        JOptionPane jop = new JOptionPane(
                new Object[]{
                    new JLabel("Subsidiary: "), subsidiaryLookup,
                    new JLabel("From: "), fromDateField,
                    new JLabel("To: "), toDateField
                },
                JOptionPane.INFORMATION_MESSAGE,
                JOptionPane.OK_CANCEL_OPTION);

        JDialog dialog = jop.createDialog("Income Statement");
        dialog.setSize(400, dialog.getHeight());
        dialog.setVisible(true);

        if (jop.getValue() != null && jop.getValue().equals(JOptionPane.OK_OPTION)) {

            Subsidiary subsidiary = (Subsidiary) subsidiaryLookup.getEntity();

            ReportLoader.showIncomeStatement(subsidiary == null ? null : subsidiary.getSubsidiaryID(),
                    fromDateField.getDate(), toDateField.getDate(), entityManager);
        }
    }

    /**
     * Asks for an as-of date, defaulting to today, and runs the balance sheet only when OK is
     * pressed.
     */
    private void balanceSheetMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        
        JDateChooser dateField = new JDateChooser();
        dateField.setDateFormatString("MM/dd/yyyy");
        dateField.setDate(new Date());

        JOptionPane jop = new JOptionPane(
                new Object[]{new JLabel("As of: "), dateField},
                JOptionPane.INFORMATION_MESSAGE,
                JOptionPane.OK_CANCEL_OPTION);

        JDialog dialog = jop.createDialog("Balance Sheet");
        dialog.setVisible(true);

        if (jop.getValue() != null && jop.getValue().equals(JOptionPane.OK_OPTION)) {
            ReportLoader.showBalanceSheet(dateField.getDate(), entityManager);
        }
    }

    /**
     * Search opens as an internal form, through the same reuse-or-create path as the masters.
     */
    private void searchMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        showMenu(Search.class, evt);
    }

    /**
     * The project summary is always shown, for the chosen subsidiary or for a null ID. The
     * per-supplier expense report follows only when a subsidiary was chosen.
     */
    private void projectSummaryMenuItemActionPerformed(java.awt.event.ActionEvent evt) {

        BaseLookup subsidiaryLookup = new BaseLookup();
        subsidiaryLookup.setLookupType(BaseLookup.LookupType.Subsidiary);
        subsidiaryLookup.setEntityManager(entityManager);

        JOptionPane jop = new JOptionPane(
                new Object[]{
                    new JLabel("Subsidiary: "), subsidiaryLookup
                },
                JOptionPane.INFORMATION_MESSAGE,
                JOptionPane.OK_CANCEL_OPTION);

        JDialog dialog = jop.createDialog("Ledger");
        dialog.setSize(400, dialog.getHeight());
        dialog.setVisible(true);

        if (jop.getValue() != null && jop.getValue().equals(JOptionPane.OK_OPTION)) {
            Subsidiary subsidiary = (Subsidiary) subsidiaryLookup.getEntity();
            ReportLoader.showProjectSummary(subsidiary == null ? null : subsidiary.getSubsidiaryID(), entityManager);
            if (subsidiary != null) {
                ReportLoader.showProjectExpensesPerSupplier(subsidiary == null ? null : subsidiary.getSubsidiaryID(), entityManager);
            } 
        }
    }

    /**
     * Nimbus is installed with invokeAndWait before any component exists, so the whole frame is
     * built under it. A failure to install it is rethrown as an Error, which stops startup.
     */
    public static void main(String[] args) throws InterruptedException, InvocationTargetException {
        javax.swing.SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                try {
                    UIManager.setLookAndFeel(new NimbusLookAndFeel());
                } catch (Exception ex) {
                    throw new Error(ex);
                }
            }
        });
        // The frame is built on the event thread. Its constructor blocks in the modal login
        // dialog, so the main window appears only after a successful login, and then maximized.
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                // Put into the look-and-feel defaults so that every component created afterwards
                // uses 14-point Verdana unless it sets a font of its own.
                UIManager.getLookAndFeelDefaults().put("defaultFont", new Font("Verdana", Font.PLAIN, 14));
                main = new MainMDI();
                // OR-ing MAXIMIZED_BOTH into the current state keeps any other state bits already
                // set.
                main.setExtendedState(main.getExtendedState() | MainMDI.MAXIMIZED_BOTH);
                main.setVisible(true);
            }
        });
    }

    /**
     * Applies the first installed look and feel whose name occurs anywhere in skin, then redraws
     * this frame's component tree. With no match nothing changes; errors are logged at SEVERE and
     * the current look stays.
     */
    private void setSkin(String skin) {
        try {
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                // contains, not equals, so skin may carry other text around the look-and-feel
                // name.
                if (skin.contains(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    javax.swing.SwingUtilities.updateComponentTreeUI(this);
                    return;
                }
            }
        } catch (ClassNotFoundException ex) {
            java.util.logging.Logger.getLogger(MainMDI.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(MainMDI.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(MainMDI.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(MainMDI.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }
    }

    /**
     * Loads images/icon.png from the class path and sets it as the icon of the first frame
     * returned by Frame.getFrames.
     */
    private void setImage() {
        URL url = ClassLoader.getSystemResource("images/icon.png");
        Toolkit kit = Toolkit.getDefaultToolkit();
        Image img = kit.createImage(url);
        getFrames()[0].setIconImage(img);
    }

    /**
     * Collects an optional subsidiary and a date range, dates defaulting to the settings' start
     * and end, and runs the weekly report only when OK is pressed.
     */
    private void weeklyReportMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        BaseLookup subsidiaryLookup = new BaseLookup();
        subsidiaryLookup.setLookupType(BaseLookup.LookupType.Subsidiary);
        subsidiaryLookup.setEntityManager(entityManager);

        JDateChooser fromDateField = new JDateChooser();
        fromDateField.setDateFormatString("MM/dd/yyyy");
        fromDateField.setDate(Variables.getSetting().getStartDate());
        
        JDateChooser toDateField = new JDateChooser();
        toDateField.setDateFormatString("MM/dd/yyyy");
        toDateField.setDate(Variables.getSetting().getEndDate());

        JOptionPane jop = new JOptionPane(
                new Object[]{
                    new JLabel("Subsidiary: "), subsidiaryLookup,
                    new JLabel("From: "), fromDateField,
                    new JLabel("To: "), toDateField
                },
                JOptionPane.INFORMATION_MESSAGE,
                JOptionPane.OK_CANCEL_OPTION);

        JDialog dialog = jop.createDialog("Weekly Report");
        dialog.setSize(400, dialog.getHeight());
        dialog.setVisible(true);

        if (jop.getValue() != null && jop.getValue().equals(JOptionPane.OK_OPTION)) {

            Subsidiary subsidiary = (Subsidiary) subsidiaryLookup.getEntity();

            ReportLoader.showWeeklyReport(subsidiary == null ? null : subsidiary.getSubsidiaryID(),
                    fromDateField.getDate(), toDateField.getDate(), entityManager);
        }
    }

    /**
     * Compares the version stored in the database's System table with the program's. It creates
     * the row when there is none, upgrades the database when the program is newer, and sends the
     * user to the website and exits when the database is newer.
     */
    private void checkVer() {

        // Check the database version against the program version.
        List<entity.System> systemList = entityManager.createQuery("SELECT s FROM System s").getResultList();
        // An empty System table gets a single row with version "1.00", so the comparison below
        // always has a row to read and a fresh database goes through the upgrade path.
        if (systemList.isEmpty()) {
            entityManager.getTransaction().begin();
            entity.System s = new entity.System(true);
            s.setVersion("1.00");
            // Also added to the query's result list, so get(0) below sees the new row without a
            // second query.
            systemList.add(s);
            entityManager.persist(s);            
            entityManager.getTransaction().commit();
        }
        // Dots are removed and the rest is read as an integer: "1.00" gives 100 and "1.10" gives
        // 110, so a fresh database at 100 takes the upgrade path when the program is at 110.
        int dbVer = Integer.parseInt(systemList.get(0).getVersion().replace(".", ""));
        int progVer = Integer.parseInt(version.replace(".", ""));

        try {
            // The version row is a managed entity, so changing its version inside this transaction
            // is written to the database at commit.
            if (progVer > dbVer) {
                entityManager.getTransaction().begin();
                systemList.get(0).setVersion(version);
                // the Weekly Report right came with 1.07: a database from before it gets it once
                if (dbVer < 107 && entityManager.find(Access.class, "Weekly Report - View") == null) {
                    Access access = new Access();
                    access.setAccessCode("Weekly Report - View");
                    access.setCreatedDate(new Date());
                    access.setStatus('A');
                    entityManager.persist(access);
                    // The new right is granted only to the ADMIN group. Its code has the "<item
                    // text> - View" form that setMenuEnabled looks up, so it controls the Weekly
                    // Report item. The right and the grant commit together with the version
                    // change.
                    Usergroupaccess uga = new Usergroupaccess();
                    uga.setAccessCode(access);
                    uga.setGroupCode(entityManager.find(Usergroup.class, "ADMIN"));
                    uga.setCreatedDate(new Date());
                    uga.setCreatedID("admin1");
                    entityManager.persist(uga);
                }
                entityManager.getTransaction().commit();
                JOptionPane.showMessageDialog(this, "Successfully updated to version " + version);
            } else if (dbVer != progVer) {
                JOptionPane.showMessageDialog(desktopPane, "Current installed version is " + version + ". Newer version is required to proceed. Redirecting to download site.");
                try {
                    Desktop.getDesktop().browse(URI.create(website));
                } catch (Exception e) {
                    JOptionPane.showMessageDialog(desktopPane, e.getMessage());
                }
                System.exit(0);
            }
        } catch (Exception e) {
            // Errors from the upgrade are shown as a message, and login continues afterwards.
            JOptionPane.showMessageDialog(desktopPane, e.getMessage());
        }
    }

    /**
     * Prefixes every menu and item with "[n] " and uses the digit as its mnemonic, counting
     * separately inside each menu. For example, Masters becomes "[2] Masters", its items run from
     * "[1] Head Account" to "[6] User Account", and the System submenu becomes "[7] System" with
     * its own items numbered 1 to 3.
     */
    private void loadShortcuts() {
        // One counter per menu level, each reset to 1 when its menu is finished, so the numbers
        // restart inside every menu.
        Integer count3 = 1, count2 = 1, count1 = 1;
        Component[] level1 = menuBar.getComponents();
        for (int i = 0; i < level1.length; i++) {
            if (level1[i] instanceof JMenu) {
                Component[] level2 = ((JMenu) level1[i]).getMenuComponents();
                for (int j = 0; j < level2.length; j++) {
                    // A submenu's own items are numbered first with count3; the submenu itself
                    // then takes the next count2 number in the check below, as a JMenu is also a
                    // JMenuItem.
                    if (level2[j] instanceof JMenu) {
                        Component[] level3 = ((JMenu) level2[j]).getMenuComponents();
                        for (int k = 0; k < level3.length; k++) {
                            // Separators are neither JMenuItem nor JMenu, so they take no number,
                            // which is how File numbers Logout, Change Password and Exit 1 to 3.
                            // The mnemonic is only the first digit, so a tenth entry would share
                            // key 1 with the first.
                            if (level3[k] instanceof JMenuItem || level3[k] instanceof JMenu) {
                                ((JMenuItem) level3[k]).setText("[" + count3 + "] " + ((JMenuItem) level3[k]).getText());
                                ((JMenuItem) level3[k]).setMnemonic(count3.toString().charAt(0));
                                menuItems.add(((JMenuItem) level3[k]));
                                count3++;
                            }
                        }
                        count3 = 1;
                    }
                    // Second-level entries, submenus included, are numbered with count2 and added
                    // to menuItems after any third-level items they contain.
                    if (level2[j] instanceof JMenuItem || level2[j] instanceof JMenu) {
                        ((JMenuItem) level2[j]).setText("[" + count2 + "] " + ((JMenuItem) level2[j]).getText());
                        ((JMenuItem) level2[j]).setMnemonic(count2.toString().charAt(0));
                        menuItems.add(((JMenuItem) level2[j]));
                        count2++;
                    }
                }
                count2 = 1;
            }
            // The five top-level menus become [1] File through [5] Help.
            if (level1[i] instanceof JMenuItem || level1[i] instanceof JMenu) {
                ((JMenuItem) level1[i]).setText("[" + count1 + "] " + ((JMenuItem) level1[i]).getText());
                ((JMenuItem) level1[i]).setMnemonic(count1.toString().charAt(0));
                menuItems.add(((JMenuItem) level1[i]));
                count1++;
            }
        }
    }

    /**
     * Overload for forms built with their no-argument constructor.
     */
    private void showMenu(Class formClass, java.awt.event.ActionEvent evt) {
        showMenu(formClass, evt, null);

    }
    
    /**
     * Brings an open form to the front when one of formClass already carries the clicked item's
     * title; otherwise builds the form by reflection, titles it and adds it to the desktop. The
     * wait cursor shows while this runs.
     */
    private void showMenu(Class formClass, java.awt.event.ActionEvent evt, Object arg) {
        //<editor-fold defaultstate="collapsed" desc="Show Existing Form or Dialog">
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        boolean found = false;
        // Only the desktop pane's direct children are examined, which is where the frames added
        // below are placed.
        Component[] components = desktopPane.getComponents();

        for (int i = 0; i < components.length; i++) {
            if (formClass.isInstance(components[i])) {
                // substring(4) removes the "[n] " prefix from the action command, so "[1] Accounts
                // Payable" becomes "Accounts Payable"; that text is compared with the base title
                // each form received when it was opened.
                if (components[i] instanceof BaseForm) {
                    //<editor-fold defaultstate="collapsed" desc="Check if Form is already opened">
                    if (((BaseForm) components[i]).getBaseTitle().equals(evt.getActionCommand().substring(4))) {
                        // A veto on the selection is ignored, and the form still counts as found,
                        // so no second copy is opened.
                        try {
                            ((JInternalFrame) components[i]).setSelected(true);
                        } catch (PropertyVetoException ex) {
                        }
                        found = true;
                    }
                    //</editor-fold>
                }
            }
        }
        //</editor-fold>
        
        try {
            //<editor-fold defaultstate="collapsed" desc="Display Form/Internal Frame">
            if (!found) {
                JInternalFrame newForm = null;

                // With an argument, the constructor is looked up by the argument's runtime class,
                // as in VoucherEntry with a FormFunction. A failure is shown as a message, using
                // the cause's message when the constructor itself threw, and leaves newForm null.
                if (arg != null) {
                    try {
                        newForm = (JInternalFrame) formClass.getConstructor(arg.getClass()).newInstance(arg);
                    } catch (Exception e) {
                        JOptionPane.showMessageDialog(this, e instanceof InvocationTargetException ? e.getCause().getMessage() : e.getMessage());
                    }
                } else {
                    // Without an argument the no-argument constructor is used; the catch below
                    // takes its instantiation and access errors without a message.
                    newForm  = (JInternalFrame) formClass.newInstance();
                }

                // Only BaseForm frames are titled and added, so a null newForm from a failed
                // construction adds nothing to the desktop.
                if (newForm instanceof BaseForm) {
                    // The title is the menu text without its prefix, the same string the search
                    // above compares against.
                    if (evt != null) {
                        ((BaseForm) newForm).setBaseTitle(evt.getActionCommand().substring(4));
                    }
                    desktopPane.add(newForm);
                    newForm.setVisible(true);
                    // Transaction forms open maximized; a veto from setMaximum falls to the catch
                    // below.
                    if (newForm instanceof BaseTransaction) {
                        newForm.setMaximum(true);
                    }
                }
            }
            //</editor-fold>
        } catch (InstantiationException | IllegalAccessException | PropertyVetoException ex) {
        }

        setCursor(Cursor.getDefaultCursor());
    }

    /**
     * Enables or disables the top-level menus. When enabling, it also sets each numbered item's
     * state from the logged-in user's rights, using menuItems as the list of items to check.
     */
    public final void setMenuEnabled(boolean val) {
        for (int i = 0; i < menuBar.getMenuCount(); i++) {
            menuBar.getMenu(i).setEnabled(val);
        }

        // Items are checked only when enabling; disabling greys out the top menus and leaves each
        // item's own state as it was.
        if (val) {
            for (int i = 0; i < menuItems.size(); i++) {
                // Submenus, radio items and the File and Help commands are left as they are; every
                // other item depends on a right named after its text.
                if (!(menuItems.get(i) instanceof JMenu)
                        && !(menuItems.get(i) instanceof JRadioButtonMenuItem)
                        && !menuItems.get(i).getActionCommand().contains("Logout")
                        && !menuItems.get(i).getActionCommand().contains("Exit")
                        && !menuItems.get(i).getActionCommand().contains("Change Password")
                        && !menuItems.get(i).getActionCommand().contains("About")
                        && !menuItems.get(i).getActionCommand().contains("Website")) {

                    // The item text without its prefix plus " - View" is the right code, so "[2]
                    // Check Voucher" needs the right "Check Voucher - View".
                    if (LoginInfo.hasRights(menuItems.get(i).getActionCommand().substring(4) + " - View")) {
                        menuItems.get(i).setEnabled(true);
                    } else {
                        menuItems.get(i).setEnabled(false);
                    }
                }
            }
        }
    }
    
    /**
     * Shows the login dialog and, on success, builds the entity manager for the chosen company and
     * records the user and company in LoginInfo. Each failure shows a message and opens the dialog
     * again through a recursive call; cancel ends the program.
     */
    private void login() {
        
        // desktopPane is null on the first call from the constructor, so this check applies only
        // to logout.
        if (desktopPane != null && desktopPane.getAllFrames().length > 0){
            JOptionPane.showMessageDialog(this, "Please close all windows first before logging out.");
            return;
        }
        
        final JComboBox companyField = new JComboBox();
        
        // Lists the server's databases over plain JDBC with the configured url, user and password,
        // and offers only names ending in "acctg" as companies. On failure the message is printed
        // and the list stays empty; try-with-resources closes all three resources.
        try (Connection conn = DriverManager.getConnection(url, user, password);
                Statement stmt = conn.createStatement();
                ResultSet rs = stmt.executeQuery("SHOW DATABASES")) {
            while(rs.next()) {
                if (rs.getString(1).endsWith("acctg")) {
                    companyField.addItem(rs.getString(1));
                }
            }
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
        
        JTextField userField = new JTextField();
        final JPasswordField passwordField = new JPasswordField();
        Object[] message = {
            new JLabel("Enter Company: "), companyField,
            new JLabel("Enter User Name: "), userField,
            new JLabel("Enter Password: "), passwordField
        };

        JOptionPane jop = new JOptionPane(
                message,
                JOptionPane.INFORMATION_MESSAGE,
                JOptionPane.OK_CANCEL_OPTION);

        JDialog dialog = jop.createDialog("Login for " + title);

        // Focus is requested in a later event, after the dialog has finished showing, so the caret
        // starts in the company box and not on the dialog's default button.
        dialog.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentShown(ComponentEvent ce) {
                SwingUtilities.invokeLater(new Runnable(){
                    @Override
                    public void run() {                        
                        companyField.requestFocusInWindow();
                    }
                });
            }
        });
        
        // Blocks until the modal dialog closes.
        dialog.setVisible(true);

        if (jop.getValue() != null && jop.getValue().equals(JOptionPane.OK_OPTION)) {

            // An empty company list leaves nothing selected; the user is told and the dialog
            // reopens through a recursive call.
            if (companyField.getSelectedItem() == null) {
                JOptionPane.showMessageDialog(this, "No company database found.");
                login();
                return;
            }
            Properties emfProperties = new Properties();
            String company = companyField.getSelectedItem().toString();
            emfProperties.put("javax.persistence.jdbc.driver", driver);
            // The chosen database name is appended directly to the configured url, so that url
            // must end where a database name can follow.
            emfProperties.put("javax.persistence.jdbc.url", url+company);
            emfProperties.put("javax.persistence.jdbc.user", user);
            emfProperties.put("javax.persistence.jdbc.password", password);
            // On a later login the previous factory is closed before a new one is built for the
            // chosen company.
            if (entityManager != null) {
                entityManager.getEntityManagerFactory().close();
            }
            // These properties override the ones that persistence unit "PU" declares in
            // persistence.xml.
            EntityManagerFactory emf = Persistence.createEntityManagerFactory("PU", emfProperties);

            entityManager = emf.createEntityManager();

            // Runs before the user is checked, so the version record is brought up to date, or the
            // program exits, on any attempt that gets this far.
            checkVer();

            // The user code is the primary key; an unknown code gives null.
            User u = entityManager.find(User.class, userField.getText());

            if (u == null) {          
                JOptionPane.showMessageDialog(this, "Invalid User.");
                // Each failed check opens the dialog again through a recursive call, and
                // cancelling any of those dialogs ends the program.
                login();
            } else if (u.getStatus() != 'A') {
                JOptionPane.showMessageDialog(this, "Inactive User.");
                login();
            } else {
                // Refreshing the user and its group reloads them from the database, so the status,
                // password and group rights reflect the current rows and not copies already held
                // in the persistence context.
                entityManager.refresh(u);
                entityManager.refresh(entityManager.merge(u.getGroupCode()));
                String correctPassword = u.getPassword();

                // The typed password is compared as a whole string with the stored one.
                if (correctPassword.equals(new String(passwordField.getPassword()))) {
                    Variables.setEntityManager(entityManager);
                    LoginInfo.setUser(u);
                    LoginInfo.setCompany(company);
                    
                    //<editor-fold defaultstate="collapsed" desc="Set Menu Enabled if Login Successful">
                    if (menuBar != null) {                        
                        // menuBar is null during the first login from the constructor, which
                        // applies rights and labels itself after initComponents; on later logins
                        // they are refreshed here.
                        setMenuEnabled(true);
                        userLabel.setText("  Current Company: " + LoginInfo.getCompany());
                        dateLabel.setText("  User " + LoginInfo.getUser().getUserCode() + " logged in at: " + new SimpleDateFormat("MM/dd/yyyy hh:mm a").format(new Date()));
                    }
                    //</editor-fold>
                } else {
                    JOptionPane.showMessageDialog(this, "Invalid Password.");
                    login();
                }
            }
        } else {
            // Cancelling or closing the dialog ends the program, also when it was opened by
            // logout.
            System.exit(0);
        }
    }
    
    /**
     * Asks for the old password and the new one twice, and stores the new password when the old
     * one matches, the new one has at least six characters and both copies agree. Each failed
     * check shows a message and changes nothing.
     */
    private void changePassword() {
        final JPasswordField oldPasswordField = new JPasswordField();
        final JPasswordField newPasswordField = new JPasswordField();
        final JPasswordField verifyPasswordField = new JPasswordField();

        Object[] message = {
            new JLabel("Enter Old Password: "), oldPasswordField,
            new JLabel("Enter New Password: "), newPasswordField,
            new JLabel("Verify New Password: "), verifyPasswordField
        };

        JOptionPane jop = new JOptionPane(
                message,
                JOptionPane.QUESTION_MESSAGE,
                JOptionPane.OK_CANCEL_OPTION);

        JDialog dialog = jop.createDialog("Password:");
        dialog.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentShown(ComponentEvent ce) {
                SwingUtilities.invokeLater(new Runnable(){
                    @Override
                    public void run() {
                        // Same deferred focus as in login, so typing starts in the old-password
                        // field.
                        oldPasswordField.requestFocusInWindow();
                    }
                });
            }
        });
        
        dialog.setVisible(true);

        if (jop.getValue() != null && jop.getValue().equals(JOptionPane.OK_OPTION)) {
            
            // Merging returns the copy of the logged-in user managed by the current entity
            // manager, so the password change below is tracked and written at commit.
            User u = entityManager.merge(LoginInfo.getUser());
            String oldPassword = new String(oldPasswordField.getPassword());
            
            if (u.getPassword().equals(oldPassword)) {
                String newPassword1 = new String(newPasswordField.getPassword());
                // A new password needs at least 6 characters; "abc12", five characters, is refused
                // before the verify field is even read.
                if (newPassword1.length()>=6) {
                    String newPassword2 = new String(verifyPasswordField.getPassword());
                    if (newPassword1.equals(newPassword2)) {
                        // The managed user's changes are written at commit, and LoginInfo then
                        // holds that managed copy.
                        entityManager.getTransaction().begin();
                        u.update();
                        u.setPassword(newPassword1);
                        LoginInfo.setUser(u);
                        entityManager.getTransaction().commit();
                        JOptionPane.showMessageDialog(this, "Password successfully changed.");
                    } else {
                        JOptionPane.showMessageDialog(this, "Passwords did not match.");
                    }
                } else {
                    JOptionPane.showMessageDialog(this, u.msgStringMustBeAtLeast("New Password", "6"));
                }
            } else {
                JOptionPane.showMessageDialog(this, "Invalid Password.");
            }
        }
    }

    /**
     * Shows the program title, version, website, an image from the form/vade.png resource and
     * contact lines in a plain message dialog.
     */
    private void showAbout() {
        
        Icon iconVade = new ImageIcon(Toolkit.getDefaultToolkit()
                .createImage(ClassLoader.getSystemResource("form/vade.png")));

        JOptionPane jop = new JOptionPane(
                new Object[]{
                    new JLabel("Sample Software Co."),
                    new JLabel(title),
                    new JLabel("Version " + version),
                    new JLabel(website),
                    new JLabel(" "),
                    new JLabel(iconVade),
                    new JLabel(" "),
                    new JLabel("Sample Software Co."),
                    new JLabel("555 0100 (Cebu)"),
                    new JLabel("555 0101 (Manila)"),
                    new JLabel("support@sample-software.example")});

        JDialog dialog = jop.createDialog("About");
        dialog.setVisible(true);
    }

    /**
     * Null until main's event-thread task has built the frame; other code reaches the desktop pane
     * through this instance.
     */
    public static MainMDI getMainMDI() {
        return main;
    }

    /**
     * The pane that showMenu adds internal forms to and searches for open ones.
     */
    public JDesktopPane getDesktopPane() {
        return desktopPane;
    }

    /**
     * Sets up formatted fields and date choosers given by other forms: formatted fields commit
     * valid edits at once and redraw from their value on focus loss, and date choosers get a
     * listener that moves two-digit years forward.
     */
    protected void setFieldProperties(java.awt.Component component) {        
        if (component instanceof JFormattedTextField) {
            // Clearing the display and edit formatters makes the factory return its default
            // formatter in every state.
            DefaultFormatterFactory factory = (DefaultFormatterFactory) ((JFormattedTextField) component).getFormatterFactory();
            if (factory != null) {
                factory.setDisplayFormatter(null);
                factory.setEditFormatter(null);
                ((JFormattedTextField) component).setFormatterFactory(factory);
            }
            // The formatter commits each valid edit as the value at once, accepts invalid text
            // while typing, and inserts characters instead of overwriting them.
            if (((JFormattedTextField) component).getFormatter() instanceof DefaultFormatter) {
                ((DefaultFormatter) ((JFormattedTextField) component).getFormatter()).setCommitsOnValidEdit(true);
                ((DefaultFormatter) ((JFormattedTextField) component).getFormatter()).setAllowsInvalid(true);
                ((DefaultFormatter) ((JFormattedTextField) component).getFormatter()).setOverwriteMode(false);
            }            
            ((JFormattedTextField) component).addFocusListener(new FocusListener() {
                Object value;
                @Override
                public void focusGained(FocusEvent e) {
                    // On focus the text is emptied, so typing starts from a blank field.
                    value = ((JFormattedTextField) e.getSource()).getValue();
                    ((JFormattedTextField)e.getSource()).setText("");
                }
                @Override
                public void focusLost(FocusEvent e) {
                    // Setting the value back redraws the field's text from the committed value
                    // when focus leaves.
                    value = ((JFormattedTextField) e.getSource()).getValue();
                    ((JFormattedTextField) e.getSource()).setValue(value);
                }
            });
        }
        
        // Two-digit years are moved into the 2000s.
        if (component instanceof JDateChooser) {
            ((JDateChooser) component).addPropertyChangeListener(new java.beans.PropertyChangeListener() {
                @Override
                public void propertyChange(PropertyChangeEvent pce) {
                    Calendar date = Calendar.getInstance();
                    // Only non-null "date" changes are adjusted: a year such as 24 becomes 2024.
                    // The date set back then has a year of 100 or more, so the change it causes is
                    // left as it is.
                    if (pce.getPropertyName().equals("date")) {
                        if (pce.getNewValue() != null) {
                            date.setTime((Date)pce.getNewValue());
                            if (date.get(Calendar.YEAR)<100) {
                                date.add(Calendar.YEAR, 2000);
                            }
                            ((JDateChooser) pce.getSource()).setDate(date.getTime());
                        }
                    }
                }
            });
        }        
    }
    
    private javax.swing.JMenuItem aboutMenuItem;
    private javax.swing.JMenuItem accessGroupMenuItem;
    private javax.swing.JMenuItem accountMenuItem;
    private javax.swing.JMenuItem accountsPayableMenuItem;
    private javax.swing.JMenuItem accountsReceivableMenuItem;
    private javax.swing.JMenuItem balanceSheetMenuItem;
    private javax.swing.JMenuItem changePasswordMenuItem;
    private javax.swing.JMenuItem checkVoucherMenuItem;
    private javax.swing.JLabel dateLabel;
    /**
     * Null during the first login; login checks it to skip the open-window test.
     */
    private javax.swing.JDesktopPane desktopPane;
    /**
     * Set by login and replaced on each successful company choice. The report dialogs, lookups,
     * checkVer and changePassword use it, and Variables holds the same instance.
     */
    private javax.persistence.EntityManager entityManager;
    private javax.swing.JMenuItem exitMenuItem;
    private javax.swing.JMenu fileMenu;
    private javax.swing.JMenuItem generalLedgerMenuItem;
    private javax.swing.JMenuItem headAccountMenuItem;
    private javax.swing.JMenu helpMenu;
    private javax.swing.JMenuItem incomeStatementMenuItem;
    private javax.swing.JMenu systemMenu;
    private javax.swing.JPopupMenu.Separator jSeparator5;
    private javax.swing.JPopupMenu.Separator jSeparator6;
    private javax.swing.JMenuItem journalVoucherMenuItem;
    private javax.swing.JMenuItem logoutMenuItem;
    private javax.swing.JMenu masterMenu;
    /**
     * Null until initComponents runs; login uses that to tell the first login from later ones.
     */
    private javax.swing.JMenuBar menuBar;
    private javax.swing.JMenuItem officialReceiptMenuItem;
    private javax.swing.JMenuItem pettyCashVoucherMenuItem;
    private javax.swing.JMenuItem projectSummaryMenuItem;
    private javax.swing.JMenuItem searchMenuItem;
    private javax.swing.JMenuItem seriesMenuItem;
    private javax.swing.JMenuItem settingMenuItem;
    private javax.swing.ButtonGroup skinsButtonGroup;
    private javax.swing.JPanel statusPanel;
    private javax.swing.JMenuItem subAccountMenuItem;
    private javax.swing.JMenuItem subsidiaryMenuItem;
    private javax.swing.JMenuItem subsidiaryTypeMenuItem;
    private javax.swing.JMenu reportMenu;
    private javax.swing.JMenuItem trialBalanceMenuItem;
    private javax.swing.JMenuItem userAccountMenuItem;
    private javax.swing.JLabel userLabel;
    /**
     * All users, loaded once through userQuery when initComponents runs, in an observable list.
     */
    private java.util.List<entity.User> userList;
    private javax.persistence.Query userQuery;
    private javax.swing.JMenu transactionMenu;
    private javax.swing.JMenuItem websiteMenuItem;
    private javax.swing.JMenuItem weeklyReportMenuItem;
    
}
