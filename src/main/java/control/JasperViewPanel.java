/*
 * Shows a filled JasperReports report in its own window, with a column of command buttons on the
 * left of a split pane and the report viewer on the right. viewReport builds the panel, and the
 * constructor first creates the inner JRViewer subclass, which hides its own toolbar and hands its
 * page, zoom and go-to-page controls to this panel's fields. The constructor then lays those
 * controls out in the left column and shows everything in a centred JFrame. Page and zoom controls
 * keep the viewer's own listeners. Print, quick print, PDF, Excel and save are handled here
 * against the shared jasperPrint field, and their errors appear in a message dialog.
 */
package control;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.URL;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.filechooser.FileNameExtensionFilter;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRRuntimeException;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.export.JRXlsExporter;
import net.sf.jasperreports.export.SimpleExporterInput;
import net.sf.jasperreports.export.SimpleOutputStreamExporterOutput;
import net.sf.jasperreports.export.SimpleXlsReportConfiguration;
import net.sf.jasperreports.view.JRViewer;

/**
 * Jasper raporunu ayrı bir pencerede, sol taraftaki kendi butonlarımızla
 * (yazdırma, PDF, Excel, kaydetme, sayfa ve zoom) gösteren panel. İçerisinde
 * private class olarak kendi oluşturulmuş Report Viewer barındırmaktadır.
 */
public final class JasperViewPanel extends JPanel {

    /**
     * Report shared by the print and export handlers; set once in createViewer before any button
     * can be clicked.
     */
    private JasperPrint jasperPrint;
    /**
     * Viewer shown on the right of the split pane; saveButtonActionPerformed reaches the viewer's
     * own save action through it.
     */
    ReportViewer viewer;
    private JButton excelButton;
    private JButton firstPageButton;
    private JButton lastPageButton;
    private JPanel leftPanel;
    private JTextField maxField;
    private JButton nextButton;
    private JTextField pageField;
    private JButton pdfButton;
    private JButton previousButton;
    private JButton printButton;
    private JButton quickPrintButton;
    private JButton saveButton;
    private JSplitPane splitPane;
    private JButton zoomInButton;
    private JButton zoomOutButton;

    /**
     * JRViewer subclass, needed because the toolbar and its buttons are protected fields of
     * JRViewer and can only be reached from a subclass.
     */
    private class ReportViewer extends JRViewer {

        /**
         * Runs inside the outer instance, so the assignments below fill JasperViewPanel's fields
         * with the viewer's own buttons and go-to field, listeners included.
         */
        public ReportViewer(JasperPrint jrPrint) {
            super(jrPrint);
            // The toolbar is hidden because its controls are shown in the left panel instead.
            tlbToolBar.setVisible(false);
            // This reference is replaced by a new button in initComponents, so the left Save
            // button is not btnSave itself and has to go through clickSave.
            saveButton = btnSave;
            previousButton = btnPrevious;
            nextButton = btnNext;
            zoomInButton = btnZoomIn;
            zoomOutButton = btnZoomOut;
            firstPageButton = btnFirst;
            lastPageButton = btnLast;
            pageField = txtGoTo;
        }

        //Viewer'ın kendi kaydetme butonunu tetikler.
        void clickSave() {
            // Fires the listeners the viewer attached to its own save button, just as a user click
            // would.
            btnSave.doClick();
        }
    }
    //Kendi viewerımızdan nesne ürerek üzerinde oynadık. Onun için burada tekrar toolbar'ı kapattık.

    public static void viewReport(JasperPrint jasperPrint) {
        // The constructor builds and shows the frame itself, so the new instance does not need to
        // be kept.
        new JasperViewPanel(jasperPrint);
    }

    private JasperViewPanel() {
        initComponents();
    }

    /**
     * Constructor metot. JasperPrint nesnesiyle çalışıyoruz.
     *
     * @param jasperPrint
     */
    private JasperViewPanel(JasperPrint jasperPrint) {
        // Must run before initComponents: the layout adds firstPageButton, nextButton, pageField
        // and the other viewer controls, which are still null until the ReportViewer constructor
        // assigns them.
        createViewer(jasperPrint);

        initComponents();
        // Read-only total shown beside the viewer's go-to field; a report with no pages shows "0".
        maxField.setText(String.valueOf(jasperPrint.getPages().size()));
        // Set after initComponents because that method creates a new splitPane and would drop
        // anything added earlier.
        splitPane.setRightComponent(viewer);

        // pack sizes the frame from the panel's 1000x650 preferred size, and a null argument to
        // setLocationRelativeTo centres it on the screen.
        JFrame frame = new JFrame();
        frame.setTitle(jasperPrint.getName());
        frame.add(this);
        frame.pack();
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
    }

    private void createViewer(JasperPrint jasperPrint) {
        this.jasperPrint = jasperPrint;
        viewer = new ReportViewer(jasperPrint);
    }

    /**
     * Builds only the buttons this class handles itself; the navigation, zoom and go-to controls
     * come from the viewer and must already be set.
     */
    private void initComponents() {

        splitPane = new JSplitPane();
        leftPanel = new JPanel();
        printButton = new JButton();
        quickPrintButton = new JButton();
        pdfButton = new JButton();
        excelButton = new JButton();
        // Overwrites the reference to the viewer's save button with a plain button whose listener
        // forwards to clickSave.
        saveButton = new JButton();
        maxField = new JTextField();

        // Drives the frame size through pack in the constructor.
        setPreferredSize(new java.awt.Dimension(1000, 650));

        splitPane.setMaximumSize(new java.awt.Dimension(211322122, 1121213254));

        // The image is loaded from the classpath under /control, so the icon files must be
        // packaged next to this class.
        URL resurl = getClass().getResource("/control/print.png");
        ImageIcon icon = new ImageIcon(resurl);
        Image img = icon.getImage();
        //Resmi buton için 50x50 boyutuna küçültmek için.
        Image newimg = img.getScaledInstance(50, 50, Image.SCALE_SMOOTH);
        ImageIcon newIcon = new ImageIcon(newimg);
        printButton.setIcon(newIcon);
        // Lets Alt+P trigger printing; the other buttons use q, f, e and s the same way.
        printButton.setMnemonic('p');
        printButton.setText("Print");
        // Centring the text horizontally and placing it at the bottom puts the label under the
        // 50x50 icon.
        printButton.setHorizontalTextPosition(SwingConstants.CENTER);
        printButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        // Each listener only delegates to a private handler below, so the handlers hold all of the
        // behaviour.
        printButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                printButtonActionPerformed(evt);
            }
        });

        URL resurlQuick = getClass().getResource("/control/quickPrint.png");
        ImageIcon iconQuick = new ImageIcon(resurlQuick);
        Image imgQuick = iconQuick.getImage();
        //Resmi buton için 50x50 boyutuna küçültmek için.
        Image newimgQuick = imgQuick.getScaledInstance(50, 50, Image.SCALE_SMOOTH);
        ImageIcon newQuickIcon = new ImageIcon(newimgQuick);
        quickPrintButton.setIcon(newQuickIcon);
        quickPrintButton.setMnemonic('q');
        quickPrintButton.setText("Quick Print");
        quickPrintButton.setHorizontalTextPosition(SwingConstants.CENTER);
        quickPrintButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        quickPrintButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                quickPrintButtonActionPerformed(evt);
            }
        });

        URL resurlPdf = getClass().getResource("/control/pdf.png");
        ImageIcon pdfIcon = new ImageIcon(resurlPdf);
        Image pdfImg = pdfIcon.getImage();
        //Resmi buton için 50x50 boyutuna küçültmek için.
        Image newPdfImg = pdfImg.getScaledInstance(50, 50, Image.SCALE_SMOOTH);
        ImageIcon newPdfIcon = new ImageIcon(newPdfImg);
        pdfButton.setIcon(newPdfIcon);
        pdfButton.setMnemonic('f');
        pdfButton.setText("PDF");
        pdfButton.setHorizontalTextPosition(SwingConstants.CENTER);
        pdfButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        pdfButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                pdfButtonActionPerformed(evt);
            }
        });

        URL resurlExcel = getClass().getResource("/control/excel.png");
        ImageIcon excelIcon = new ImageIcon(resurlExcel);
        Image excelImg = excelIcon.getImage();
        //Resmi buton için 50x50 boyutuna küçültmek için.
        Image newExcelImg = excelImg.getScaledInstance(50, 50, Image.SCALE_SMOOTH);
        ImageIcon newExcelIcon = new ImageIcon(newExcelImg);
        excelButton.setIcon(newExcelIcon);
        excelButton.setMnemonic('e');
        excelButton.setText("Excel");
        excelButton.setHorizontalTextPosition(SwingConstants.CENTER);
        excelButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        excelButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                excelButtonActionPerformed(evt);
            }
        });

        URL resurlSave = getClass().getResource("/control/save.png");
        ImageIcon saveIcon = new ImageIcon(resurlSave);
        Image saveImg = saveIcon.getImage();
        //Resmi buton için 50x50 boyutuna küçültmek için.
        Image newSaveImg = saveImg.getScaledInstance(50, 50, Image.SCALE_SMOOTH);
        ImageIcon newSaveIcon = new ImageIcon(newSaveImg);
        saveButton.setIcon(newSaveIcon);
        saveButton.setMnemonic('s');
        saveButton.setText("Save");
        saveButton.setHorizontalTextPosition(SwingConstants.CENTER);
        saveButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        saveButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                saveButtonActionPerformed(evt);
            }
        });

        // Only shows the page count; pageField stays editable because it is the viewer's own go-to
        // field.
        maxField.setEditable(false);

        GroupLayout leftPanelLayout = new GroupLayout(leftPanel);
        leftPanel.setLayout(leftPanelLayout);
        // One leading column: the five command buttons stretch to its width, and each pair of 40
        // px controls (first/last, previous/next, zoom out/in, page/max) is pushed to opposite
        // edges by a gap that can grow without limit.
        leftPanelLayout.setHorizontalGroup(
                leftPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(leftPanelLayout.createSequentialGroup()
                        .addGroup(leftPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(printButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(quickPrintButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(pdfButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(excelButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(saveButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addGroup(GroupLayout.Alignment.TRAILING, leftPanelLayout.createSequentialGroup()
                                        .addComponent(firstPageButton, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE) //Size 40 olmalı, buttonların tamamı buna gore
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(lastPageButton, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)) //Size 40 olmalı, buttonların tamamı buna gore
                                .addGroup(leftPanelLayout.createSequentialGroup()
                                        .addComponent(previousButton, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(nextButton, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE))
                                .addGroup(leftPanelLayout.createSequentialGroup()
                                        .addGroup(leftPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                                .addComponent(pageField, GroupLayout.Alignment.LEADING)
                                                .addComponent(zoomOutButton, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 40, Short.MAX_VALUE))
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addGroup(leftPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                                .addComponent(zoomInButton, GroupLayout.DEFAULT_SIZE, 40, Short.MAX_VALUE)
                                                .addComponent(maxField))))
                        .addContainerGap())
        );
        // Stacks the five 80 px command buttons from the top, then the three rows of 40 px
        // controls, with the page fields in the last row.
        leftPanelLayout.setVerticalGroup(
                leftPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(leftPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(printButton, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE) //Size 80 buttonların tamamı buna gore
                        .addGap(12, 12, 12)
                        .addComponent(quickPrintButton, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE) //Size 80 buttonların tamamı buna gore
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(pdfButton, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE) //Size 80 buttonların tamamı buna gore
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(excelButton, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE) //Size 80 buttonların tamamı buna gore
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(saveButton, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE) //Size 80 buttonların tamamı buna gore
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(leftPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(previousButton, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
                                .addComponent(nextButton, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(leftPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(lastPageButton, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE) //Size 40 olmalı, buttonların tamamı buna gore
                                .addComponent(firstPageButton, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)) //Size 40 olmalı, buttonların tamamı buna gore
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(leftPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(zoomOutButton, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
                                .addComponent(zoomInButton, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(leftPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(pageField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(maxField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addContainerGap())
        );

        // The left column becomes the split pane's left side; the viewer is set as the right side
        // in the constructor.
        splitPane.setLeftComponent(leftPanel);

        // The split pane fills the whole panel vertically and horizontally, apart from the
        // standard container gaps on the left and right.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(splitPane, GroupLayout.DEFAULT_SIZE, 988, Short.MAX_VALUE)
                        .addContainerGap())
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(splitPane, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
    }

    /**
     * The left Save button is a separate button, so the click is passed on to the viewer's hidden
     * one.
     */
    private void saveButtonActionPerformed(ActionEvent evt) {
        viewer.clickSave();
    }

    /**
     * Writes the whole report as an XLS workbook to a file the user picks; nothing happens when
     * the dialog is cancelled.
     */
    private void excelButtonActionPerformed(ActionEvent evt) {
        JFileChooser fileChooser = new JFileChooser();
        // Limits the listing to names ending in xls or excel; the user can still type any name.
        FileNameExtensionFilter restrict = new FileNameExtensionFilter("Excel File", "xls", "excel");
        fileChooser.setFileFilter(restrict);
        fileChooser.setDialogTitle("Excel Save");
        int userSelection = fileChooser.showSaveDialog(this);
        if (userSelection == JFileChooser.APPROVE_OPTION) {
            try {
                JRXlsExporter exporter = new JRXlsExporter();
                exporter.setExporterInput(new SimpleExporterInput(jasperPrint));
                // Concatenating the File gives its full path, and ".xls" is appended unless the
                // name already ends with it: "rapor" becomes "rapor.xls" and "rapor.xls" stays as
                // it is, but the check is case-sensitive, so "rapor.XLS" becomes "rapor.XLS.xls".
                exporter.setExporterOutput(new SimpleOutputStreamExporterOutput(new File(fileChooser.getSelectedFile() + (fileChooser.getSelectedFile().getName().endsWith(".xls") ? "" : ".xls"))));
                SimpleXlsReportConfiguration configuration = new SimpleXlsReportConfiguration();
                // Each report page gets its own sheet, cell types are detected from the values,
                // row spans are kept, and images and shapes are left out.
                configuration.setOnePagePerSheet(true);
                configuration.setDetectCellType(true);
                configuration.setCollapseRowSpan(false);
                configuration.setIgnoreGraphics(true);
                exporter.setConfiguration(configuration);
                // Runs inside the listener, so the window does not respond until the file is
                // written.
                exporter.exportReport();
            } catch (JRException | JRRuntimeException e) {
                // JRRuntimeException is caught as well as JRException, so runtime export failures
                // also end in a dialog rather than an exception on the event thread.
                JOptionPane.showMessageDialog(this, e.getMessage());
            }
        }
    }

    /**
     * Writes the whole report as a PDF to a file the user picks, following the same steps as the
     * Excel export.
     */
    private void pdfButtonActionPerformed(ActionEvent evt) {
        JFileChooser fileChooser = new JFileChooser();
        FileNameExtensionFilter restrict = new FileNameExtensionFilter("PDF File", "pdf", "pdf");
        fileChooser.setFileFilter(restrict);
        fileChooser.setDialogTitle("PDF Save");
        int userSelection = fileChooser.showSaveDialog(this);
        if (userSelection == JFileChooser.APPROVE_OPTION) {
            try {
                // ".pdf" is appended unless the chosen name already ends with it, for example
                // "rapor" becomes "rapor.pdf"; the check is case-sensitive here too.
                JasperExportManager.exportReportToPdfFile(jasperPrint, new File(fileChooser.getSelectedFile() + (fileChooser.getSelectedFile().getName().endsWith(".pdf") ? "" : ".pdf")).getPath());
            } catch (JRException | JRRuntimeException e) {
                JOptionPane.showMessageDialog(this, e.getMessage());
            }
        }
    }

    /**
     * Passing false to printReport sends the report straight to the default printer with no print
     * dialog.
     */
    private void quickPrintButtonActionPerformed(ActionEvent evt) {
        try {
            // Only JRException is caught here, unlike the export handlers.
            JasperPrintManager.printReport(jasperPrint, false);
        } catch (JRException ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage());
        }
    }

    /**
     * Passing true shows the print dialog first, so the user can choose a printer and settings or
     * cancel.
     */
    private void printButtonActionPerformed(ActionEvent evt) {
        try {
            JasperPrintManager.printReport(jasperPrint, true);
        } catch (JRException ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage());
        }
    }
}
