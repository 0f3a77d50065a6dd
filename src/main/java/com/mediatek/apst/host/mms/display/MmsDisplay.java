/*
 * Plays an MMS message as a timed slide show inside an undecorated modal dialog. SmilToDom
 * supplies the slides, each with lists of image, text, audio and video references, and one
 * duration string per slide, which parseSlideDurations turns into milliseconds. Each
 * java.util.Timer task hands its run to the Swing event thread. There disPlay rebuilds the content
 * panel for the slide at mMmsSourceParListIndex, and the task then advances that index. The index,
 * the current Timer and the current AudioClip are shared by the timer tasks and by the close,
 * pause, previous and next handlers. A handler that changes the index or schedules a new Timer
 * first cancels any running one.
 */
package com.mediatek.apst.host.mms.display;

import com.mediatek.apst.host.datasync.bookmark.Native2AsciiUtils;
import com.mediatek.apst.host.message.MessageManager;
import com.mediatek.apst.host.message.MessageView;
import com.mediatek.apst.host.util.Util;
import com.mediatek.apst.host.util.config.ConfigFile;
import com.mediatek.apst.host.util.lang.LanguageBundle;
import com.mediatek.apst.host.util.log.MyLogger;
import com.mediatek.apst.host.util.ui.JDialogParent;

import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.AWTException;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.HeadlessException;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.LineBorder;
import javax.swing.plaf.ScrollPaneUI;

public class MmsDisplay extends JDialog {
    private static final long serialVersionUID = 1L;
    /**
     * North strip that stacks the white title bar over the black counter strip; its 60-pixel
     * height is what screenShots skips when it captures the slide area.
     */
    private JPanel jPanelCloseShadow;
    /**
     * Black slide area. disPlay only adds to it, so every caller empties it with removeAll first.
     */
    private JPanel jPanelContent;

    private JPanel jPanelClose;
    private JPanel iconplaypanel;
    private JLabel iconlabel;
    private JLabel playlabel;
    private JButton closeButton;

    private JPanel shadowpanel;
    private JPanel musicpanel;
    /**
     * Shows the one-based "n/total" slide counter that disPlay sets on every slide.
     */
    private JLabel shadownumtextlabel;
    private JLabel musicicon;
    /**
     * Shows the name of the playing audio file, or the localized "not supported" text when the
     * audio or video cannot be played.
     */
    private JLabel audioingfomationlabel;

    /**
     * Reused for each label that disPlay or a pause adds to the slide area; only the most recent
     * one stays referenced here.
     */
    private JLabel label;
    private JScrollPane scrollpane;
    private JEditorPane editorpane;

    private JButton preButton;
    private JButton startStopButton;
    private JButton nextButton;
    private JButton videoButton;

    private JPanel buttonPanel;
    private JLabel label1;
    private JLabel label2;
    private JPanel buttonPanel1;

    /**
     * Dialog-relative point of the last mouse press, used as the drag anchor; it is null until the
     * first press, so a drag without a press moves nothing.
     */
    private Point firstPoint;
    /**
     * Parsed form of the message; its slide list and its duration list are both read by the same
     * slide index throughout.
     */
    private SmilToDom smilToDom = null;
    /**
     * Index of the slide the next timer run will draw. After a run it points one past the slide on
     * screen, and once a multi-slide show has run to its end it equals mSourceParNum; the pause,
     * previous and next handlers all start from that convention.
     */
    private int mMmsSourceParListIndex = 0;
    /**
     * Number of slides in the parsed message, set once after parsing and used for the counter text
     * and for every end-of-show test.
     */
    private int mSourceParNum = 0;
    /**
     * Display period per slide in milliseconds, filled by parseSlideDurations.
     */
    private int[] mMmsPlayTime = null;
    /**
     * Set to null on pause and on close; the start/stop handlers treat null as paused and
     * anything else as playing.
     */
    private Timer timer = null;
    /**
     * Clip for the current slide's audio. disPlay replaces it when it starts a new clip. It is
     * stopped by the startDisplay task, by disPlay when the previous slide had audio, on pause, on
     * close and in the previous and next handlers.
     */
    private AudioClip midiPlay = null;
    private String new_Image_2 = null;

    /**
     * Order matters. The components must exist before slides are drawn, and parseSlideDurations needs
     * smilToDom. mSourceParNum must be set before startDisplay because the first task runs at
     * once. setVisible(true) on a modal dialog blocks until the dialog is disposed, so playback
     * has to be started before it.
     */
    public MmsDisplay(MessageView messageView) {
        // Chains to the two-argument constructor, which hides the dialog parent and binds Alt+F4
        // before any component is built.
        this(JDialogParent.getDialogParent(), true);
        jDialogInitialization();
        smilToDom = new SmilToDom(messageView);
        parseSlideDurations();
        // The slide count comes from the slide list, while mMmsPlayTime was sized from the
        // separate duration list; both are indexed with the same slide index.
        mSourceParNum = smilToDom.getSourceParList().size();
        startDisplay();

        // Show.
        setModal(true);
        setVisible(true);
    }

    /**
     * Hides the parent and binds Alt+F4 to the close handler, so the key and the close button stop
     * the timer and the audio the same way. The component tree is not built here;
     * jDialogInitialization does that.
     */
    public MmsDisplay(JDialog parent, boolean modal) {
        super(parent, modal);
        // The parent stays hidden; nothing in this class makes it visible again.
        parent.setVisible(false);
        //---- Register keyboard events ----//
        AbstractAction closeAction = new AbstractAction() {
            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(ActionEvent e) {
                // The close handler ignores its event argument, so null is passed.
                jButtonClose(null);
            }
        };
        Util.registerKeyEvent(this, closeAction, "CloseAPSTStartRestore",
                KeyEvent.VK_F4, KeyEvent.ALT_DOWN_MASK);
    }

    /**
     * Builds the fixed layout: a 60-pixel north strip with the title bar (icon, caption, close
     * button) over the counter strip, the 420x270 black slide area in the centre, and the
     * previous, start/stop and next buttons in a 39-pixel south strip. Because the dialog is
     * undecorated, moving it relies on the press and drag listeners registered here. musicpanel is
     * built here but attached only by disPlay.
     */
    public void jDialogInitialization() {
        setUndecorated(true);
        // The three strips are 60, 270 and 39 pixels high, 369 of the 370 requested.
        setPreferredSize(new Dimension(420, 370));
        setBackground(Color.WHITE);
        setLocation(500, 200);

        // A press records the anchor and each drag moves the dialog by the offset from it; see
        // formMouseDragged.
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent evt) {
                formMousePressed(evt);
            }
        });
        addMouseMotionListener(new MouseMotionAdapter() {
            @Override
            public void mouseDragged(MouseEvent evt) {
                formMouseDragged(evt);
            }
        });

        jPanelContent = new JPanel();
        jPanelContent.setBackground(Color.BLACK);
        jPanelContent.setPreferredSize(new Dimension(420, 270));
        jPanelContent.setLayout(new BorderLayout());
        jPanelContent.setBorder(new LineBorder(Color.gray, 0, true));
        // A click anywhere on the slide area toggles pause and play, the same as the start/stop
        // button.
        jPanelContent.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent evt) {
                startAndStopToPlay(evt);
            }
        });

        jPanelCloseShadow = new JPanel();
        // Thirty pixels for the title bar plus thirty for the counter strip below it.
        jPanelCloseShadow.setPreferredSize(new Dimension(420, 60));
        jPanelCloseShadow.setLayout(new BorderLayout());
        jPanelCloseShadow.setBorder(new LineBorder(Color.gray, 1, true));

        jPanelClose = new JPanel();
        iconplaypanel = new JPanel();
        iconplaypanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        iconplaypanel.setBackground(Color.WHITE);

        iconlabel = new JLabel();
        playlabel = new JLabel();

        closeButton = new JButton();
        jPanelClose.setPreferredSize(new Dimension(420, 30));

        jPanelClose.setLayout(new BorderLayout());
        jPanelClose.setBackground(Color.WHITE);

        iconlabel
                .setIcon(new ImageIcon(
                        getClass()
                                .getResource(
                                        "/Resource/Message/MainIcon_16_16.png")));
        // Both dimensions take the icon width, so the cell is square.
        iconlabel.setPreferredSize(new Dimension(new ImageIcon(getClass()
                .getResource("/Resource/Message/MainIcon_16_16.png"))
                .getIconWidth(), new ImageIcon(getClass().getResource(
                "/Resource/Message/MainIcon_16_16.png")).getIconWidth()));
        iconplaypanel.add(iconlabel);

        playlabel.setFont(new Font(ConfigFile.SYSTEM_FONT, Font.BOLD, 14));

        playlabel.setText(LanguageBundle.getBundle().getString(
                "Mms_DisplayLabel"));
        iconplaypanel.add(playlabel);
        jPanelClose.add(iconplaypanel, BorderLayout.WEST);

        closeButton.setFont(new Font(ConfigFile.SYSTEM_FONT, Font.PLAIN, 12));
        closeButton
                .setIcon(new ImageIcon(getClass().getResource(
                        "/Resource/Common/CloseWindowN.png")));
        // With no border and no content fill, only the close icons are drawn.
        closeButton.setBorder(null);
        closeButton.setBorderPainted(false);
        closeButton.setContentAreaFilled(false);
        closeButton.setDisabledIcon(new ImageIcon(getClass().getResource(
                "/Resource/Common/CloseWindowD.png")));
        closeButton.setFocusPainted(false);
        closeButton.setPressedIcon(new ImageIcon(getClass().getResource(
                "/Resource/Common/CloseWindowP.png")));
        closeButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jButtonClose(evt);
            }

        });

        jPanelClose.add(closeButton, BorderLayout.EAST);

        jPanelCloseShadow.add(jPanelClose, BorderLayout.NORTH);

        // Black strip under the title bar; the counter label sits at its west edge and disPlay
        // puts musicpanel at its east edge.
        shadowpanel = new JPanel();

        shadowpanel.setPreferredSize(new Dimension(420, 30));

        shadowpanel.setBackground(Color.BLACK);
        shadowpanel.setLayout(new BorderLayout());
        shadownumtextlabel = new JLabel();

        shadownumtextlabel.setForeground(Color.WHITE);

        shadowpanel.add(shadownumtextlabel, BorderLayout.WEST);

        // Holds the music icon and the audio name or "not supported" text; disPlay and the next
        // handler add it to and remove it from shadowpanel per slide.
        musicpanel = new JPanel();

        musicpanel.setBackground(Color.BLACK);
        musicpanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        musicicon = new JLabel();

        musicicon.setForeground(Color.WHITE);
        musicpanel.add(musicicon);

        audioingfomationlabel = new JLabel();

        audioingfomationlabel.setForeground(Color.WHITE);
        musicpanel.add(audioingfomationlabel);
        jPanelCloseShadow.add(shadowpanel, BorderLayout.CENTER);
        add(jPanelCloseShadow, BorderLayout.NORTH);
        add(jPanelContent, BorderLayout.CENTER);

        preButton = new JButton();
        preButton.setFont(new Font(ConfigFile.SYSTEM_FONT, Font.PLAIN, 12));
        preButton.setIcon(new ImageIcon(getClass().getResource(
                "/Resource/Message/Mms_PrevButtonN.png")));
        preButton.setBorder(null);
        preButton.setBorderPainted(false);
        preButton.setContentAreaFilled(false);
        preButton.setDisabledIcon(new ImageIcon(getClass().getResource(
                "/Resource/Message/Mms_PrevButtonD.png")));
        preButton.setFocusPainted(false);
        preButton.setPressedIcon(new ImageIcon(getClass().getResource(
                "/Resource/Message/Mms_PrevButtonP.png")));
        preButton.setRolloverIcon(new ImageIcon(getClass().getResource(
                "/Resource/Message/Mms_PrevButtonH.png")));
        preButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // A one-slide message has no earlier slide. An index of 1 means only slide 0 has
                // been drawn so far. In both cases the click does nothing.
                if (mSourceParNum == 1) {
                    return;
                } else if (mMmsSourceParListIndex == 1) {
                    return;
                }
                jButtonPreButton(evt);
            }
        });

        startStopButton = new JButton();
        startStopButton.setFont(new Font(ConfigFile.SYSTEM_FONT, Font.PLAIN, 12));
        startStopButton.setIcon(new ImageIcon(getClass().getResource(
                "/Resource/Message/Mms_StartButtonN.png")));
        startStopButton.setBorder(null);
        startStopButton.setBorderPainted(false);
        startStopButton.setContentAreaFilled(false);
        startStopButton.setDisabledIcon(new ImageIcon(getClass().getResource(
                "/Resource/Message/Mms_StartButtonD.png")));
        startStopButton.setFocusPainted(false);
        startStopButton.setPressedIcon(new ImageIcon(getClass().getResource(
                "/Resource/Message/Mms_StartButtonP.png")));
        startStopButton.setRolloverIcon(new ImageIcon(getClass().getResource(
                "/Resource/Message/Mms_StartButtonH.png")));
        startStopButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jButtonStartStopButton(evt);
            }
        });
        nextButton = new JButton();
        nextButton.setFont(new Font(ConfigFile.SYSTEM_FONT, Font.PLAIN, 12));

        nextButton.setIcon(new ImageIcon(getClass().getResource(
                "/Resource/Message/Mms_NextButtonN-.png")));

        nextButton.setBorder(null);
        nextButton.setBorderPainted(false);
        nextButton.setContentAreaFilled(false);

        nextButton.setDisabledIcon(new ImageIcon(getClass().getResource(
                "/Resource/Message/Mms_NextButtonD.png")));
        nextButton.setFocusPainted(false);
        nextButton.setPressedIcon(new ImageIcon(getClass().getResource(
                "/Resource/Message/Mms_NextButtonP.png")));

        nextButton.setRolloverIcon(new ImageIcon(getClass().getResource(
                "/Resource/Message/Mms_NextButtonH.png")));
        nextButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {

                // A one-slide message has no other slide to step to, so the click is ignored.
                if (mSourceParNum == 1) {
                    return;
                }
                jButtonNextButton(evt);
            }
        });

        // No horizontal gap keeps the three buttons touching in the centre of the strip.
        FlowLayout fLayout = new FlowLayout(FlowLayout.CENTER);
        fLayout.setHgap(0);
        fLayout.setVgap(2);
        buttonPanel = new JPanel();
        buttonPanel.setLayout(fLayout);
        buttonPanel.setBackground(Color.WHITE);
        buttonPanel.setPreferredSize(new Dimension(420, 39));
        buttonPanel.setBorder(new LineBorder(Color.gray, 1, true));
        buttonPanel.add(preButton);
        buttonPanel.add(startStopButton);
        buttonPanel.add(nextButton);
        add(buttonPanel, BorderLayout.SOUTH);
    }

    /**
     * Fills mMmsPlayTime with one timer period in milliseconds per duration string. A string
     * ending in "ms" is taken as milliseconds, any other string ending in "s" as seconds, and
     * anything else as a bare number of seconds. A result of 0 becomes 10000. Integer.parseInt
     * throws NumberFormatException for text it cannot read, and nothing here catches it, so the
     * exception leaves the constructor too.
     */
    public void parseSlideDurations() { // duration

        int m = smilToDom.getParDurTime().size();

        mMmsPlayTime = new int[m];
        for (int i = 0; i < m; i++) {

            // This test must come before the "s" test, because "500ms" also ends with "s".
            if (smilToDom.getParDurTime().get(i).endsWith("ms")) { // dur "*ms"

                // Splitting on runs of non-digits keeps only the digit groups: "500ms" gives
                // ["500"], and the loop below yields 500.
                String[] num = smilToDom.getParDurTime().get(i)
                        .split("\\D+");

                int numbers = 0;
                int total = 0;
                for (int j = 0; j < num.length; j++) {
                    numbers = Integer.parseInt(num[j]);
                    total = total * 10 + numbers;
                }
                if (total == 0) {

                    // A zero duration, as from "0ms", falls back to ten seconds; Timer.schedule
                    // rejects a period of zero with IllegalArgumentException.
                    mMmsPlayTime[i] = 10000;
                } else {

                    mMmsPlayTime[i] = total;
                }
            } else if (smilToDom.getParDurTime().get(i).endsWith("s")) { // dur "*s"
                String[] num = smilToDom.getParDurTime().get(i)
                        .split("\\D+");

                int numbers = 0;
                int total = 0;
                for (int j = 0; j < num.length; j++) {
                    numbers = Integer.parseInt(num[j]);
                    total = total * 10 + numbers;
                }
                // Seconds become milliseconds: "10s" splits to ["10"], totals 10 and becomes
                // 10000.
                total = total * 1000;
                if (total == 0) {

                    mMmsPlayTime[i] = 10000;
                } else {

                    mMmsPlayTime[i] = total;
                }
            } else {

                String num = smilToDom.getParDurTime().get(i);

                int total = 0;
                // A bare number is read as seconds: "3" gives 3000.
                total = Integer.parseInt(num) * 1000;
                if (total == 0) {
                    mMmsPlayTime[i] = 10000;
                } else {

                    mMmsPlayTime[i] = total;
                }
            }
        }
    }

    /**
     * The timer thread hands each run of a slide task to the event thread; there it goes on only
     * while its timer has not been replaced or stopped.
     */
    private boolean onEventThreadWhilePlaying(TimerTask run, Timer owner) {
        if (!SwingUtilities.isEventDispatchThread()) {
            // Off the event thread, the same task object is posted with invokeLater, and false
            // stops the timer-thread call. The posted run() re-enters this check on the event
            // thread and takes the second branch.
            SwingUtilities.invokeLater(run);
            return false;
        }
        // Runs posted before a pause, a close or a button press can still arrive. Comparing the
        // task's captured timer with the field drops them, because each of those handlers cancels
        // the field's timer and then nulls or replaces it.
        return timer == owner;
    }

    /**
     * Plays the slides on a java.util.Timer, whose task hands each run from the timer's own thread
     * to the Swing event thread, where the slide is drawn. The period is read once, from the
     * duration of the slide at the current index. It stays fixed until a handler or restartTimer
     * schedules a new Timer. After each run the index points at the slide to show next. A
     * one-slide message keeps replaying slide 0.
     */
    public void startDisplay() {
        timer = new Timer();
        // Delay 0 draws the first slide at once. Example: three slides without audio, started at
        // index 0. Run one draws slide 0 and sets the index to 1, run two draws slide 1 and sets
        // 2, run three draws slide 2 and sets 3. That exceeds 2, so the timer is cancelled. Every
        // gap is mMmsPlayTime[0].
        timer.schedule(new TimerTask() {
            // Captured while the field already holds the Timer created just above, so it names
            // this task's own timer.
            private final Timer owner = timer;

            @Override
            public void run() {
                if (!onEventThreadWhilePlaying(this, owner)) {
                    return;
                }
                // Stops the previous slide's clip before the next slide is drawn.
                if (midiPlay != null) {
                    midiPlay.stop();
                }
                // Slide 0 is drawn directly. restartTimer steps the index back by one, which here
                // would give -1 and an out-of-range mMmsPlayTime lookup.
                if (mMmsSourceParListIndex == 0) {

                    // disPlay only adds components, so the panel is emptied first.
                    jPanelContent.removeAll();
                    disPlay(mMmsSourceParListIndex);
                } else {
                    ArrayList<String> audioPath = smilToDom.getSourceParList()
                            .get(mMmsSourceParListIndex).getAudiopath();
                    // A slide with audio is handed to a fresh Timer through restartTimer. Other slides
                    // clear the content panel and are drawn by this task.
                    if (!audioPath.isEmpty()) {
                        // Example: four slides with audio on slide 2. This run finds index 2 and
                        // sets 3; restartTimer sets it back to 2 and schedules with
                        // mMmsPlayTime[2].
                        mMmsSourceParListIndex++;
                        restartTimer();
                        return;
                    } else {
                        jPanelContent.removeAll();
                        disPlay(mMmsSourceParListIndex);
                    }
                }
                // A one-slide message keeps the index at 0, so the same slide is redrawn every
                // period and the end test below never fires.
                if (mSourceParNum == 1) {
                    mMmsSourceParListIndex = 0;
                } else {
                    mMmsSourceParListIndex++;
                }
                // Past the last slide the audio stops and this timer is cancelled. The index is
                // left at mSourceParNum, and resuming steps it back to the last slide.
                if (mMmsSourceParListIndex > mSourceParNum - 1) {
                    if (midiPlay != null) {
                        midiPlay.stop();
                    }
                    timer.cancel();
                }
            }
        }, 0, mMmsPlayTime[mMmsSourceParListIndex]);
    }

    /**
     * Cancels the calling timer and schedules a new one whose period is the duration of the slide
     * at the stepped-back index, so that duration also sets the gap for every later slide. Its
     * task draws each slide directly, without the audio check. It wraps a one-slide message to 0
     * and otherwise cancels once the last slide is drawn.
     */
    public void restartTimer() {
        if (timer != null) {
            // Cancelling stops the old timer's own runs. Any of its runs already posted to the
            // event thread then fail the owner check, because the field is replaced below.
            timer.cancel();
            timer = null;
        }
        // Steps back by one because the startDisplay task that called this has already
        // incremented the index.
        mMmsSourceParListIndex--;
        timer = new Timer();
        timer.schedule(new TimerTask() {
            private final Timer owner = timer;

            @Override
            public void run() {
                if (!onEventThreadWhilePlaying(this, owner)) {
                    return;
                }
                jPanelContent.removeAll();
                disPlay(mMmsSourceParListIndex);
                mMmsSourceParListIndex++;
                if (mMmsSourceParListIndex > mSourceParNum - 1) {
                    if (mSourceParNum == 1) {
                        mMmsSourceParListIndex = 0;
                    } else {
                        timer.cancel();
                    }
                }
            }
        }, 0, mMmsPlayTime[mMmsSourceParListIndex]);
    }

    /**
     * Draws the slide at mMmsSourceParListIndex into jPanelContent, which the caller must have
     * emptied. Every caller passes that same field as slideIndex, and the body reads the field. It
     * updates the counter, then adds images, text, audio and video in that order, calling pack()
     * after most additions so the dialog resizes to its content. It runs on the event thread,
     * where the timer tasks hand it their work.
     */
    public void disPlay(int slideIndex) {

        // The counter is one-based: index 0 of three slides shows "1/3".
        int shadowpage = mMmsSourceParListIndex + 1;
        String shadowpagestr = Integer.toString(shadowpage);
        String shadowpagestr1 = "/";
        String shadowpagestr2 = Integer.toString(mSourceParNum);
        String shadowpagestalStr = shadowpagestr + shadowpagestr1
                + shadowpagestr2;

        shadownumtextlabel.setText(shadowpagestalStr);
        // Clears the previous slide's audio text and icon; the audio or video branch below fills
        // them again when needed.
        audioingfomationlabel.setText("");
        musicicon.setIcon(null);
        // Adding a component that is already a child first removes it from its old place, so
        // calling this on every slide keeps a single musicpanel in the east slot.
        shadowpanel.add(musicpanel, BorderLayout.EAST);

        String imagepath = null;
        String audiopath = null;
        ArrayList<String> imagePaths = smilToDom.getSourceParList()
                .get(mMmsSourceParListIndex).getImagepath();
        ArrayList<String> textPath = smilToDom.getSourceParList()
                .get(mMmsSourceParListIndex).getTextpath();
        ArrayList<String> audioPath = smilToDom.getSourceParList()
                .get(mMmsSourceParListIndex).getAudiopath();

        ArrayList<String> videoPath = smilToDom.getSourceParList()
                .get(mMmsSourceParListIndex).getVideopath();

        // Stop the audio left over from the previous slide.
        if (mMmsSourceParListIndex != 0) {
            if (!smilToDom.getSourceParList().get(mMmsSourceParListIndex - 1)
                    .getAudiopath().isEmpty()) {
                if (midiPlay != null) {
                    shadowpanel.remove(musicpanel);
                    midiPlay.stop();
                }
                pack();
            }
        }

        // A slide with audio but no image or text gets an empty 420x270 label, so the black area
        // keeps its size.
        if (!audioPath.isEmpty() && imagePaths.isEmpty() && textPath.isEmpty()) {
            label = new JLabel();
            label.setPreferredSize(new Dimension(420, 270));
            label.setHorizontalAlignment(SwingConstants.CENTER);
            jPanelContent.add(label, BorderLayout.CENTER);
            pack();
        }

        // Without text, images get the whole 420x270 area. The first branch runs when the previous
        // slide had text, the second otherwise. They differ in where a non-BMP image goes (north
        // at a fixed size, or centre sized by the image) and in whether pack() follows the "not
        // supported" label.
        if (textPath.isEmpty()) {
            if (mMmsSourceParListIndex != 0
                    && !smilToDom.getSourceParList()
                            .get(mMmsSourceParListIndex - 1).getTextpath()
                            .isEmpty()) {

                    // Each image reference is resolved by scanning
                    // MessageManager.MMS_RESOURCE_PATH for a file whose full path starts with the
                    // reference. With several matches, the last one in listFiles order wins, and
                    // that order is not specified.
                    for (int i = 0; i < imagePaths.size(); i++) {
                        String imagePath = imagePaths.get(i);
                        imagepath = null;
                        File files = new File(
                                MessageManager.MMS_RESOURCE_PATH);
                        File[] filelist = null;
                        if (files.isDirectory()) {
                            filelist = files.listFiles();
                        }
                        if (filelist.length != 0) {
                            for (File filep : filelist) {
                                String fileName = filep.getName();

                                if ((MessageManager.MMS_RESOURCE_PATH + fileName)
                                        .startsWith(imagePath)) {
                                    imagepath = MessageManager.MMS_RESOURCE_PATH
                                            + fileName;
                                }
                            }
                        }
                        // && binds tighter than ||, so this reads: no file was found, or the name
                        // ends in none of the ten accepted suffixes. Mixed-case suffixes such as
                        // ".Jpg" fall in the unsupported case.
                        if (imagepath == null || !imagepath.endsWith(".bmp")
                                && !imagepath.endsWith(".BMP")
                                && !imagepath.endsWith(".gif")
                                && !imagepath.endsWith(".GIF")
                                && !imagepath.endsWith(".png")
                                && !imagepath.endsWith(".PNG")
                                && !imagepath.endsWith(".jpg")
                                && !imagepath.endsWith(".JPG")
                                && !imagepath.endsWith(".JPEG")
                                && !imagepath.endsWith(".jpeg")) {
                            label = new JLabel();
                            label.setForeground(Color.WHITE);
                            label.setFont(new Font(ConfigFile.getFont(),
                                    Font.PLAIN, 14));
                            label.setPreferredSize(new Dimension(420, 270));
                            label.setHorizontalAlignment(SwingConstants.CENTER);
                            label.setText(LanguageBundle.getBundle().getString(
                                    "NoSupport"));
                            // Several images in one slide add several labels at one BorderLayout
                            // position; the layout places only the last one added there.
                            jPanelContent.add(label, BorderLayout.CENTER);
                        } else {
                            if (imagepath.endsWith(".bmp")
                                    || imagepath.endsWith(".BMP")) {
                                // A BMP is converted to PNG at ConstantData.BMP_AS_PNG_PATH and
                                // shown from that file. Every BMP slide overwrites the same file.
                                bmpToPng(imagepath);
                                label = new JLabel();
                                label.setPreferredSize(new Dimension(420, 270));
                                label.setHorizontalAlignment(SwingConstants.CENTER);
                                ImageIcon image = new ImageIcon(
                                        ConstantData.BMP_AS_PNG_PATH);

                                float height = image.getIconHeight();
                                float width = image.getIconWidth();

                                float ratio = height / width;

                                if (image.getIconWidth() <= 420
                                        && image.getIconHeight() <= 270) {
                                    label.setIcon(image);
                                } else {
                                    // Images taller in proportion than the 420x270 area are scaled
                                    // to 270 pixels high, others to 420 wide. A 300x600 image (ratio 2) becomes
                                    // 135x270; a 1000x500 image (ratio 0.5) becomes 420x210.
                                    if (ratio > 270.0F / 420.0F) {
                                        image.setImage(image.getImage()
                                                .getScaledInstance(
                                                        (int) (270.0F / ratio),
                                                        270, Image.SCALE_DEFAULT));
                                    } else {
                                        image.setImage(image.getImage()
                                                .getScaledInstance(
                                                        420,
                                                        (int) (420.0F * ratio),
                                                        Image.SCALE_DEFAULT));
                                    }
                                    label.setIcon(image);
                                }
                                jPanelContent.add(label, BorderLayout.NORTH);
                                pack();
                            } else {
                                label = new JLabel();
                                label.setPreferredSize(new Dimension(420, 270));
                                label.setHorizontalAlignment(SwingConstants.CENTER);
                                ImageIcon image = new ImageIcon(imagepath);

                                float height = image.getIconHeight();
                                float width = image.getIconWidth();

                                float ratio = height / width;

                                if (image.getIconWidth() <= 420
                                        && image.getIconHeight() <= 270) {
                                    label.setIcon(image);
                                } else {
                                    // Same rule as for converted BMPs: scale to 270 high when the
                                    // image is proportionally taller than 420x270, otherwise to
                                    // 420 wide.
                                    if (ratio > 270.0F / 420.0F) {
                                        image.setImage(image.getImage()
                                                .getScaledInstance(
                                                        (int) (270.0F / ratio),
                                                        270, Image.SCALE_DEFAULT));
                                    } else {
                                        image.setImage(image.getImage()
                                                .getScaledInstance(
                                                        420,
                                                        (int) (420.0F * ratio),
                                                        Image.SCALE_DEFAULT));
                                    }
                                    label.setIcon(image);
                                }
                                jPanelContent.add(label, BorderLayout.NORTH);
                                pack();
                            }
                        }
                    }

            } else {

                    // Same file lookup and suffix check as the branch above.
                    for (int i = 0; i < imagePaths.size(); i++) {
                        String imagePath = imagePaths.get(i);
                        imagepath = null;
                        File files = new File(
                                MessageManager.MMS_RESOURCE_PATH);
                        File[] filelist = null;
                        if (files.isDirectory()) {
                            filelist = files.listFiles();
                        }
                        if (filelist.length != 0) {
                            for (File filep : filelist) {
                                String fileName = filep.getName();

                                if ((MessageManager.MMS_RESOURCE_PATH + fileName)
                                        .startsWith(imagePath)) {
                                    imagepath = MessageManager.MMS_RESOURCE_PATH
                                            + fileName;
                                }
                            }
                        }
                        if (imagepath == null || !imagepath.endsWith(".bmp")
                                && !imagepath.endsWith(".BMP")
                                && !imagepath.endsWith(".gif")
                                && !imagepath.endsWith(".GIF")
                                && !imagepath.endsWith(".png")
                                && !imagepath.endsWith(".PNG")
                                && !imagepath.endsWith(".jpg")
                                && !imagepath.endsWith(".JPG")
                                && !imagepath.endsWith(".JPEG")
                                && !imagepath.endsWith(".jpeg")) {
                            label = new JLabel();
                            label.setForeground(Color.WHITE);
                            label.setFont(new Font(ConfigFile.getFont(),
                                    Font.PLAIN, 14));
                            label.setPreferredSize(new Dimension(420, 270));
                            label.setHorizontalAlignment(SwingConstants.CENTER);
                            label.setText(LanguageBundle.getBundle().getString(
                                    "NoSupport"));
                            jPanelContent.add(label, BorderLayout.CENTER);
                            pack();
                        } else {
                            if (imagepath.endsWith(".bmp")
                                    || imagepath.endsWith(".BMP")) {
                                bmpToPng(imagepath);
                                label = new JLabel();
                                label.setPreferredSize(new Dimension(420, 270));
                                label.setHorizontalAlignment(SwingConstants.CENTER);
                                ImageIcon image = new ImageIcon(
                                        ConstantData.BMP_AS_PNG_PATH);

                                float height = image.getIconHeight();
                                float width = image.getIconWidth();

                                float ratio = height / width;

                                if (image.getIconWidth() <= 420
                                        && image.getIconHeight() <= 270) {
                                    label.setIcon(image);
                                } else {
                                    if (ratio > 270.0F / 420.0F) {
                                        image.setImage(image.getImage()
                                                .getScaledInstance(
                                                        (int) (270.0F / ratio),
                                                        270, Image.SCALE_DEFAULT));
                                    } else {
                                        image.setImage(image.getImage()
                                                .getScaledInstance(
                                                        420,
                                                        (int) (420.0F * ratio),
                                                        Image.SCALE_DEFAULT));
                                    }
                                    label.setIcon(image);
                                }
                                jPanelContent.add(label, BorderLayout.NORTH);
                                pack();
                            } else {
                                // This label has no preferred size and goes to the centre, so its
                                // size follows the image.
                                label = new JLabel();
                                label.setHorizontalAlignment(SwingConstants.CENTER);
                                ImageIcon image = new ImageIcon(imagepath);
                                float height = image.getIconHeight();
                                float width = image.getIconWidth();

                                float ratio = height / width;

                                if (image.getIconWidth() <= 420
                                        && image.getIconHeight() <= 270) {
                                    label.setIcon(image);
                                } else {
                                    if (ratio > 270.0F / 420.0F) {
                                        image.setImage(image.getImage()
                                                .getScaledInstance(
                                                        (int) (270.0F / ratio),
                                                        270, Image.SCALE_DEFAULT));
                                    } else {
                                        image.setImage(image.getImage()
                                                .getScaledInstance(
                                                        420,
                                                        (int) (420.0F * ratio),
                                                        Image.SCALE_DEFAULT));
                                    }
                                    label.setIcon(image);
                                }
                                jPanelContent.add(label, BorderLayout.CENTER);
                                pack();
                            }
                        }
                    }
            }
        } else {
            // A slide with text leaves room for it: images are fitted into 420x210 and the text
            // strip goes below them.
            int imgPathSize = imagePaths.size();
            for (int i = 0; i < imgPathSize; i++) {
                String imagePath = imagePaths.get(i);
                imagepath = null;
                File files = new File(MessageManager.MMS_RESOURCE_PATH);
                File[] filelist = null;
                if (files.isDirectory()) {
                    filelist = files.listFiles();
                }
                if (filelist.length != 0) {
                    for (File filep : filelist) {
                        String fileName = filep.getName();
                        if ((MessageManager.MMS_RESOURCE_PATH + fileName)
                                .startsWith(imagePath)) {
                            imagepath = MessageManager.MMS_RESOURCE_PATH
                                    + fileName;
                        }
                    }
                }
                // Here an image reference with no matching file adds nothing, whereas the
                // text-less branches show the "not supported" label for it.
                if (imagepath != null) {
                    if (!imagepath.endsWith(".bmp")
                            && !imagepath.endsWith(".BMP")
                            && !imagepath.endsWith(".gif")
                            && !imagepath.endsWith(".GIF")
                            && !imagepath.endsWith(".png")
                            && !imagepath.endsWith(".PNG")
                            && !imagepath.endsWith(".jpg")
                            && !imagepath.endsWith(".JPG")
                            && !imagepath.endsWith(".JPEG")
                            && !imagepath.endsWith(".jpeg")) {
                        label = new JLabel();
                        label.setForeground(Color.white);
                        label.setFont(new Font(ConfigFile.getFont(),
                                Font.PLAIN, 14));
                        label.setHorizontalAlignment(SwingConstants.CENTER);
                        label.setPreferredSize(new Dimension(420, 210));

                        MyLogger.log(Level.INFO, "no support!");
                        label.setText(LanguageBundle.getBundle().getString(
                                "NoSupport"));

                        jPanelContent.add(label, BorderLayout.CENTER);
                        pack();
                    } else {
                        if (imagepath.endsWith(".bmp")
                                || imagepath.endsWith(".BMP")) {
                            bmpToPng(imagepath);
                            label = new JLabel();
                            label.setPreferredSize(new Dimension(420, 210));
                            label.setHorizontalAlignment(SwingConstants.CENTER);
                            ImageIcon image = new ImageIcon(
                                    ConstantData.BMP_AS_PNG_PATH);

                            float height = image.getIconHeight();
                            float width = image.getIconWidth();
                            float ratio = height / width;

                            if (image.getIconWidth() <= 420
                                    && image.getIconHeight() <= 210) {
                                label.setIcon(image);
                            } else {
                                // The limit here is 420x210, so the threshold ratio is 0.5. A
                                // 1000x1000 image becomes 210x210. An 800x300 image (ratio 0.375)
                                // becomes 420x157, because the int cast truncates 157.5.
                                if (ratio > 210.0F / 420.0F) {
                                    image.setImage(image.getImage()
                                            .getScaledInstance(
                                                    (int) (210.0F / ratio),
                                                    210, Image.SCALE_DEFAULT));
                                } else {
                                    image.setImage(image.getImage()
                                            .getScaledInstance(
                                                    420,
                                                    (int) (420.0F * ratio),
                                                    Image.SCALE_DEFAULT));
                                }
                                label.setIcon(image);
                            }
                            jPanelContent.add(label, BorderLayout.NORTH);
                            pack();
                        } else {
                            label = new JLabel();
                            label.setHorizontalAlignment(SwingConstants.CENTER);
                            label.setPreferredSize(new Dimension(420, 210));
                            ImageIcon image = new ImageIcon(imagepath);

                            float height = image.getIconHeight();
                            float width = image.getIconWidth();

                            float ratio = height / width;

                            if (image.getIconWidth() <= 420
                                    && image.getIconHeight() <= 210) {
                                label.setIcon(image);
                            } else {
                                // Same 420x210 fitting rule for images shown from their own file.
                                if (ratio > 210.0F / 420.0F) {
                                    image.setImage(image.getImage()
                                            .getScaledInstance(
                                                    (int) (210.0F / ratio),
                                                    210, Image.SCALE_DEFAULT));
                                } else {
                                    image.setImage(image.getImage()
                                            .getScaledInstance(
                                                    420,
                                                    (int) (420.0F * ratio),
                                                    Image.SCALE_DEFAULT));
                                }
                                label.setIcon(image);
                            }
                            jPanelContent.add(label, BorderLayout.NORTH);
                            pack();
                        }
                    }
                }
            }
        }
        // Each text file is read line by line in the platform default charset. Every line passes
        // through Native2AsciiUtils.ascii2Native and gets a newline. A missing file or a read
        // error is swallowed, leaving whatever was read so far, possibly nothing.
        if (!textPath.isEmpty()) {
            for (int i = 0; i < textPath.size(); i++) {
                StringBuilder textBuilder = new StringBuilder();
                File getfile = new File(textPath.get(i));
                BufferedReader reader = null;
                try {
                    InputStreamReader isr = new InputStreamReader(
                            new FileInputStream(getfile));
                    reader = new BufferedReader(isr);

                    String tempStr = null;
                    try {
                        while ((tempStr = reader.readLine()) != null) {
                            Native2AsciiUtils n2a = new Native2AsciiUtils();
                            String nativeText = n2a.ascii2Native(tempStr);

                            textBuilder.append(nativeText).append("\n");
                        }
                    } catch (IOException e) {
                    }
                } catch (FileNotFoundException e) {
                } finally {
                    try {
                        if (reader != null) {
                            reader.close();
                        }
                    } catch (IOException e) {
                    }
                }
                // With images, the text sits in a 420x61 strip in the south slot under them;
                // without images, it fills the 420x270 area in the north slot. Several text files
                // put several scroll panes in one slot, where only the last is laid out.
                if (!imagePaths.isEmpty()) {
                    scrollpane = new JScrollPane();
                    scrollpane.setForeground(Color.BLACK);
                    scrollpane
                            .setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
                    editorpane = new JEditorPane();
                    // The editor covers part of the slide area, so it gets the same click-to-pause
                    // listener as the content panel.
                    editorpane.addMouseListener(new MouseAdapter() {
                        @Override
                        public void mousePressed(MouseEvent evt) {
                            startAndStopToPlay(evt);
                        }
                    });
                    editorpane.setPreferredSize(new Dimension(420, 61));
                    editorpane.setContentType("text");
                    editorpane.setEditable(false);
                    editorpane.setFont(new Font(ConfigFile.getFont(),
                            Font.PLAIN, 13));
                    editorpane.setFocusable(false);
                    editorpane.setOpaque(true);
                    editorpane.setBackground(Color.BLACK);
                    editorpane.setForeground(Color.WHITE);
                    if (textBuilder == null) {
                        editorpane.setText("");
                    } else {
                        editorpane.setText(textBuilder.toString());
                    }
                    scrollpane.setViewportView(editorpane);
                    scrollpane.setPreferredSize(new Dimension(420, 61));
                    if (scrollpane.getVerticalScrollBar() != null) {
                        try {
                            // Installs MyScrollBarUI on the vertical bar, then reapplies the
                            // look-and-feel UI to the scroll pane itself. A NullPointerException
                            // from either call is logged, and the pane is still added.
                            scrollpane.getVerticalScrollBar().setUI(
                                    new MyScrollBarUI());
                            scrollpane.setUI((ScrollPaneUI) UIManager
                                    .getUI(scrollpane));
                        } catch (NullPointerException ex) {
                            MyLogger.log(Level.INFO,
                                    "NullPointerException1 : "
                                            + "scrollpane.getVerticalScrollBar().setUI(new MyScrollBarUI())");
                        }
                    }
                    jPanelContent.add(scrollpane, BorderLayout.SOUTH);
                    try {
                        pack();
                    } catch (NullPointerException ex) {
                    }
                } else {
                    scrollpane = new JScrollPane();
                    scrollpane.setForeground(Color.BLACK);
                    scrollpane
                            .setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
                    editorpane = new JEditorPane();
                    editorpane.addMouseListener(new MouseAdapter() {
                        @Override
                        public void mousePressed(MouseEvent evt) {
                            startAndStopToPlay(evt);
                        }
                    });
                    editorpane.setPreferredSize(new Dimension(420, 270));
                    editorpane.setContentType("text");
                    editorpane.setEditable(false);
                    editorpane.setFont(new Font(ConfigFile.getFont(),
                            Font.PLAIN, 13));
                    editorpane.setFocusable(false);
                    editorpane.setOpaque(true);
                    editorpane.setBackground(Color.BLACK);
                    editorpane.setBackground(Color.BLACK);
                    editorpane.setForeground(Color.WHITE);
                    if (textBuilder == null) {
                        editorpane.setText("");
                    } else {
                        editorpane.setText(textBuilder.toString());
                    }
                    scrollpane.setViewportView(editorpane);
                    scrollpane.setPreferredSize(new Dimension(420, 270));
                    if (scrollpane.getVerticalScrollBar() != null) {
                        try {
                            scrollpane.getVerticalScrollBar().setUI(
                                    new MyScrollBarUI());
                            scrollpane.setUI((ScrollPaneUI) UIManager
                                    .getUI(scrollpane));
                        } catch (NullPointerException ex) {
                            MyLogger.log(Level.INFO,
                                    "NullPointerException2 : "
                                            + "scrollpane.getVerticalScrollBar().setUI(new MyScrollBarUI())");
                        }
                    }
                    // Without images the text pane takes the north slot at full height.
                    jPanelContent.add(scrollpane, BorderLayout.NORTH);
                    pack();
                }
            }
        }
        // Only the first audio reference is used, resolved against the resource directory the same
        // way as images.
        if (!audioPath.isEmpty()) {
            String audioRef = audioPath.get(0);
            audiopath = null;
            File files = new File(MessageManager.MMS_RESOURCE_PATH);
            File[] filelist = null;
            if (files.isDirectory()) {
                filelist = files.listFiles();
            }
            if (filelist.length != 0) {
                for (File filep : filelist) {
                    String fileName = filep.getName();
                    if ((MessageManager.MMS_RESOURCE_PATH + fileName)
                            .startsWith(audioRef)) {
                        audiopath = MessageManager.MMS_RESOURCE_PATH
                                + fileName;

                    }
                }
            }
            // Null, or a suffix outside the twelve listed (MIDI, WAV, AIFF and AU forms in lower
            // and upper case), shows the "not supported" text in the music panel instead of
            // playing.
            if (audiopath == null || !audiopath.endsWith(".midi") && !audiopath.endsWith(".mid")
                    && !audiopath.endsWith(".MIDI") && !audiopath.endsWith(".MID")
                    && !audiopath.endsWith(".wav") && !audiopath.endsWith(".WAV")
                    && !audiopath.endsWith(".aif") && !audiopath.endsWith(".AIF")
                    && !audiopath.endsWith(".aiff") && !audiopath.endsWith(".AIFF")
                    && !audiopath.endsWith(".au") && !audiopath.endsWith(".AU")) {
                // A one-slide message whose only content is unplayable audio has nothing to show,
                // so the timer is cancelled and the dialog is disposed.
                if (mSourceParNum == 1 && imagePaths.isEmpty()
                        && textPath.isEmpty()) {
                    timer.cancel();
                    MyLogger.log(Level.INFO, "sssssssssssssssssssssssssssssssssssssss");
                    audioingfomationlabel.setText(LanguageBundle.getBundle()
                            .getString("NoAudioSupport"));
                    shadowpanel.add(musicpanel, BorderLayout.EAST);
                    dispose();
                } else {
                    audioingfomationlabel.setText(LanguageBundle.getBundle()
                            .getString("NoAudioSupport"));
                    shadowpanel.add(musicpanel, BorderLayout.EAST);
                }
            } else {
                musicicon.setIcon(new ImageIcon(getClass().getResource(
                        "/Resource/Message/Mms-Music-Icon.png")));
                musicicon.setPreferredSize(new Dimension(new ImageIcon(
                        getClass().getResource(
                                "/Resource/Message/Mms-Music-Icon.png"))
                        .getIconWidth(), new ImageIcon(getClass().getResource(
                        "/Resource/Message/Mms-Music-Icon.png"))
                        .getIconWidth()));
                // Shows the part after the last separator: "dir\song.mid" gives "song.mid".
                int ln = audiopath.lastIndexOf(File.separatorChar) + 1;
                String musicpath = audiopath.substring(ln, audiopath.length());
                audioingfomationlabel.setText(musicpath);
                shadowpanel.add(musicpanel, BorderLayout.EAST);
                // Lists the same twelve suffixes as the check above, so every accepted file
                // reaches playback; a new format has to be added to both lists.
                if (audiopath.endsWith(".midi") || audiopath.endsWith(".mid")
                        || audiopath.endsWith(".aiff")
                        || audiopath.endsWith(".aif")
                        || audiopath.endsWith(".MIDI")
                        || audiopath.endsWith(".MID")
                        || audiopath.endsWith(".AIFF")
                        || audiopath.endsWith(".AIF")
                        || audiopath.endsWith(".WAV")
                        || audiopath.endsWith(".wav")
                        || audiopath.endsWith(".AU")
                        || audiopath.endsWith(".au")) {
                    // The javax.sound.midi.Sequencer system property names the provider the sound
                    // system uses for its default sequencer. It is set before the clip is created
                    // and stays set for the whole JVM.
                    System.setProperty("javax.sound.midi.Sequencer",
                            "com.sun.media.sound.RealTimeSequencerProvider");
                    URL url = null;
                    try {
                        File midifile = new File(audiopath);
                        // The resolved path becomes a file URL for newAudioClip; a
                        // MalformedURLException shows the "not supported" text instead.
                        url = midifile.toURL();

                        try {
                            // Applet.newAudioClip loads the clip from the file URL; a
                            // HeadlessException is only logged.
                            midiPlay = Applet.newAudioClip(url);
                        } catch (HeadlessException e) {
                            MyLogger.log(Level.INFO,"midiPlay  HeadlessException");
                        }

                        // play() plays the clip once without looping. The field keeps the clip so
                        // the next slide, a pause, the close and the step handlers can stop it.
                        midiPlay.play();
                    } catch (MalformedURLException ex) {
                        audioingfomationlabel
                                .setText(LanguageBundle.getBundle().getString(
                                        "NoAudioSupport"));
                        shadowpanel.add(musicpanel, BorderLayout.EAST);
                        MyLogger.log(Level.INFO, "add midifile fail");
                    }
                    pack();
                }
            }
        }

        // Video is not played. A slide with video and no image or text shows the "cannot play"
        // picture and the "not supported" text; with an image or text, the video reference is
        // ignored.
        if (!videoPath.isEmpty()) {
            if (imagePaths.isEmpty() && textPath.isEmpty()) {
                audioingfomationlabel
                        .setText(LanguageBundle.getBundle().getString(
                                "NoAudioSupport"));
                shadowpanel.add(musicpanel, BorderLayout.EAST);
                label = new JLabel();
                label.setPreferredSize(new Dimension(420, 270));
                label.setHorizontalAlignment(SwingConstants.CENTER);

                label.setIcon(new ImageIcon(getClass().getResource(
                        "/Resource/Message/cannotplay.png")));
                jPanelContent.add(label, BorderLayout.NORTH);
                pack();
            }
        }
    }

    /**
     * Cancels and nulls the timer so that runs already posted fail the owner check, stops the
     * clip, then disposes, which ends the modal setVisible(true) in the constructor.
     */
    private void jButtonClose(ActionEvent evt) {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (midiPlay != null) {
            midiPlay.stop();
        }
        dispose();
    }

    /**
     * Toggles pause from a click on the slide area. A non-null timer means playing: pausing
     * cancels it, switches the button to the Stop icon set and replaces the slide with a screen
     * capture of it. A null timer means paused: resuming switches back to the Start icons, steps
     * the index back and restarts through startDisplay.
     */
    private void startAndStopToPlay(MouseEvent evt) {
        if (timer != null) {
            if (midiPlay != null) {
                midiPlay.stop();
            }
            timer.cancel();
            timer = null;
            // Stop icons show while paused and Start icons while playing; the previous and next
            // handlers reset to Start because they resume playback.
            startStopButton.setIcon(new ImageIcon(getClass().getResource(
                    "/Resource/Message/Mms_StopButtonN.png")));
            startStopButton.setDisabledIcon(new ImageIcon(getClass()
                    .getResource("/Resource/Message/Mms_StopButtonD.png")));
            startStopButton.setPressedIcon(new ImageIcon(getClass()
                    .getResource("/Resource/Message/Mms_StopButtonP.png")));
            startStopButton.setRolloverIcon(new ImageIcon(getClass()
                    .getResource("/Resource/Message/Mms_StopButtonH.png")));
            // removeAll does not repaint while this handler runs on the event thread, so the
            // capture below still shows the slide.
            jPanelContent.removeAll();
            // The capture is written to ConstantData.PAUSE_FRAME_PATH and read back just below as
            // the still frame.
            screenShots();
            label = new JLabel();
            // The 400x300 label matches the captured rectangle.
            label.setPreferredSize(new Dimension(400, 300));
            label.setHorizontalAlignment(SwingConstants.CENTER);
            ImageIcon image = new ImageIcon(ConstantData.PAUSE_FRAME_PATH);
            label.setIcon(image);
            jPanelContent.add(label, BorderLayout.CENTER);

        } else {
            jPanelContent.removeAll();
            startStopButton.setIcon(new ImageIcon(getClass().getResource(
                    "/Resource/Message/Mms_StartButtonN.png")));
            startStopButton.setDisabledIcon(new ImageIcon(getClass()
                    .getResource("/Resource/Message/Mms_StartButtonD.png")));
            startStopButton.setPressedIcon(new ImageIcon(getClass()
                    .getResource("/Resource/Message/Mms_StartButtonP.png")));
            startStopButton.setRolloverIcon(new ImageIcon(getClass()
                    .getResource("/Resource/Message/Mms_StartButtonH.png")));
            // Stepping back one redraws the slide that was on screen. With three slides and slide
            // 1 paused, the index 2 becomes 1, and startDisplay draws slide 1 at once. After the
            // show ended, index 3 becomes 2, so the last slide is drawn once more before the timer
            // stops.
            if (mSourceParNum == 1){
                mMmsSourceParListIndex = 0;
            } else if (mSourceParNum > 1){
                mMmsSourceParListIndex--;
            }
            startDisplay();
        }
    }

    /**
     * Same pause and play toggle as a click on the slide area, driven by the start/stop button.
     */
    private void jButtonStartStopButton(ActionEvent evt) {
        if (timer != null) {
            if (midiPlay != null) {
                midiPlay.stop();
            }
            timer.cancel();
            timer = null;
            startStopButton.setIcon(new ImageIcon(getClass().getResource(
                    "/Resource/Message/Mms_StopButtonN.png")));
            startStopButton.setDisabledIcon(new ImageIcon(getClass()
                    .getResource("/Resource/Message/Mms_StopButtonD.png")));
            startStopButton.setPressedIcon(new ImageIcon(getClass()
                    .getResource("/Resource/Message/Mms_StopButtonP.png")));
            startStopButton.setRolloverIcon(new ImageIcon(getClass()
                    .getResource("/Resource/Message/Mms_StopButtonH.png")));
            jPanelContent.removeAll();
            screenShots();
            label = new JLabel();
            label.setPreferredSize(new Dimension(400, 300));
            label.setHorizontalAlignment(SwingConstants.CENTER);
            ImageIcon image = new ImageIcon(ConstantData.PAUSE_FRAME_PATH);
            label.setIcon(image);
            jPanelContent.add(label, BorderLayout.CENTER);

        } else {
            jPanelContent.removeAll();
            startStopButton.setIcon(new ImageIcon(getClass().getResource(
                    "/Resource/Message/Mms_StartButtonN.png")));
            startStopButton.setDisabledIcon(new ImageIcon(getClass()
                    .getResource("/Resource/Message/Mms_StartButtonD.png")));
            startStopButton.setPressedIcon(new ImageIcon(getClass()
                    .getResource("/Resource/Message/Mms_StartButtonP.png")));
            startStopButton.setRolloverIcon(new ImageIcon(getClass()
                    .getResource("/Resource/Message/Mms_StartButtonH.png")));
            if (mSourceParNum == 1){
                mMmsSourceParListIndex = 0;
            } else if (mSourceParNum > 1){
                mMmsSourceParListIndex--;
            }
            startDisplay();
        }
    }

    /**
     * Steps back one slide and plays on from there. It shows the Start icons, stops the audio and
     * any running timer, moves the index two back from the slide due next, and schedules a new
     * timer whose period is that slide's duration.
     */
    private void jButtonPreButton(ActionEvent evt) {
        startStopButton.setIcon(new ImageIcon(getClass().getResource(
                "/Resource/Message/Mms_StartButtonN.png")));
        startStopButton.setDisabledIcon(new ImageIcon(getClass().getResource(
                "/Resource/Message/Mms_StartButtonD.png")));
        startStopButton.setPressedIcon(new ImageIcon(getClass().getResource(
                "/Resource/Message/Mms_StartButtonP.png")));
        startStopButton.setRolloverIcon(new ImageIcon(getClass().getResource(
                "/Resource/Message/Mms_StartButtonH.png")));
        // Audio is stopped in both branches, with or without a running timer.
        if (timer != null) {
            if (midiPlay != null) {
                midiPlay.stop();
            }
            timer.cancel();
            timer = null;
        } else {
            if (midiPlay != null) {
                midiPlay.stop();
            }
        }

        if (mMmsSourceParListIndex == 1) {
            mMmsSourceParListIndex = 2;
        } else if (mMmsSourceParListIndex == 0) {
            mMmsSourceParListIndex = 0;
        }
        timer = new Timer();
        if (mSourceParNum == 1) {
            mMmsSourceParListIndex = 0;
        } else if (mSourceParNum == 2 && mMmsSourceParListIndex == 0) {
            mMmsSourceParListIndex = 0;
        } else {
            // The index points one past the slide on screen, so two back is the slide before it.
            // With four slides and slide 2 showing, index 3 becomes 1 and slide 1 is drawn. After
            // the show ended, index 4 gives slide 2, the one before the last.
            mMmsSourceParListIndex = mMmsSourceParListIndex - 2;
        }
        // Clamping keeps the mMmsPlayTime and slide-list lookups in range: index 0 with three
        // slides gives -2, which is raised to 0.
        if (mMmsSourceParListIndex < 0) {
            mMmsSourceParListIndex = 0;
        }
        // Unlike startDisplay, this task draws slides with audio directly instead of handing them
        // to restartTimer.
        timer.schedule(new TimerTask() {
            private final Timer owner = timer;

            @Override
            public void run() {
                if (!onEventThreadWhilePlaying(this, owner)) {
                    return;
                }
                jPanelContent.removeAll();
                disPlay(mMmsSourceParListIndex);
                mMmsSourceParListIndex++;
                // A one-slide message wraps to 0 and repeats; otherwise the timer stops once the
                // last slide is drawn.
                if (mMmsSourceParListIndex > mSourceParNum - 1) {
                    if (mSourceParNum == 1) {
                        mMmsSourceParListIndex = 0;
                    } else {
                        timer.cancel();
                    }
                }
            }
        }, 0, mMmsPlayTime[mMmsSourceParListIndex]);
    }

    /**
     * Advances one slide and plays on. The index already points at the next slide, so it is drawn
     * as it stands, wrapping to slide 0 after the end. With three slides and slide 0 showing,
     * index 1 draws slide 1; after the show ended, index 3 wraps to 0.
     */
    private void jButtonNextButton(ActionEvent evt) {

        startStopButton.setIcon(new ImageIcon(getClass().getResource(
                "/Resource/Message/Mms_StartButtonN.png")));
        startStopButton.setDisabledIcon(new ImageIcon(getClass().getResource(
                "/Resource/Message/Mms_StartButtonD.png")));
        startStopButton.setPressedIcon(new ImageIcon(getClass().getResource(
                "/Resource/Message/Mms_StartButtonP.png")));
        startStopButton.setRolloverIcon(new ImageIcon(getClass().getResource(
                "/Resource/Message/Mms_StartButtonH.png")));
        // Wraps a show that ended while paused, when the timer field is null. The later check
        // wraps a show that ended on its own, whose cancelled timer is still in the field.
        if (mMmsSourceParListIndex == mSourceParNum && timer == null) {
            mMmsSourceParListIndex = 0;
        }

        if (timer != null) {
            if (midiPlay != null) {
                // While playing with a clip, the music panel is taken off the strip; disPlay puts
                // it back when it draws the next slide.
                shadowpanel.remove(musicpanel);
                midiPlay.stop();
            }

            timer.cancel();
            timer = null;

        } else {
            if (midiPlay != null) {
                midiPlay.stop();
            }
        }

        if (mMmsSourceParListIndex == mSourceParNum) {
            mMmsSourceParListIndex = 0;
        }
        timer = new Timer();
        if (mSourceParNum == 1) {
            mMmsSourceParListIndex = 0;
        }
        // Final range guard before mMmsPlayTime and the slide list are indexed.
        if (mMmsSourceParListIndex < 0) {
            mMmsSourceParListIndex = 0;
        } else if (mMmsSourceParListIndex >= mSourceParNum) {
            mMmsSourceParListIndex = 0;
        }
        timer.schedule(new TimerTask() {
            private final Timer owner = timer;

            @Override
            public void run() {
                if (!onEventThreadWhilePlaying(this, owner)) {
                    return;
                }
                jPanelContent.removeAll();
                disPlay(mMmsSourceParListIndex);
                mMmsSourceParListIndex++;
                if (mMmsSourceParListIndex > mSourceParNum - 1) {
                    if (mSourceParNum == 1) {
                        mMmsSourceParListIndex = 0;
                    } else {
                        timer.cancel();
                    }
                }
            }
        }, 0, mMmsPlayTime[mMmsSourceParListIndex]);
    }

    /**
     * Event coordinates are relative to the dialog.
     */
    private void formMousePressed(MouseEvent evt) {
        firstPoint = evt.getPoint();
    }

    /**
     * The dialog moves with the drag, so the press point stays under the pointer and the event's
     * offset from it is the distance to move. Pressing at (10, 10) and dragging to (15, 12) shifts
     * the dialog 5 right and 2 down.
     */
    private void formMouseDragged(MouseEvent evt) {
        if (firstPoint != null) {
            Point location = getLocation();
            setLocation(location.x + (evt.getX() - firstPoint.x),
                    location.y + (evt.getY() - firstPoint.y));
        }
    }

    /**
     * Captures a 400x300 screen rectangle starting 60 pixels below the dialog's top-left corner,
     * just under the title and counter strips. It writes the capture as JPEG to
     * ConstantData.PAUSE_FRAME_PATH, overwriting the previous pause frame. A write failure is only
     * logged, and any older file stays in place.
     */
    private void screenShots() {
        Point point = this.getLocation();
        Robot robot = null;
        try {
            robot = new Robot();
        } catch (AWTException ex) {
            Logger.getLogger(MmsDisplay.class.getName()).log(Level.SEVERE,
                    null, ex);
        }
        // getLocation of a top-level window is in screen coordinates, which is what
        // createScreenCapture expects.
        BufferedImage bfImage = robot.createScreenCapture(new Rectangle(
                (int) point.getX() + 0, (int) point.getY() + 60, 400, 300));
        File newImage = new File(ConstantData.PAUSE_FRAME_PATH);
        try {
            javax.imageio.ImageIO.write(bfImage, "jpg", newImage);
        } catch (IOException ex) {
            MyLogger.log(Level.INFO, "write file error");
        }
    }

    /**
     * Converts a BMP to PNG at ConstantData.BMP_AS_PNG_PATH through ImageIO. When no reader
     * decodes the file, image is null and the PNG from an earlier call is deleted.
     */
    public void bmpToPng(String bmpPath) {
        FileInputStream in = null;
        try {
            in = new FileInputStream(bmpPath);
        } catch (FileNotFoundException ex) {
            MyLogger.log(Level.INFO, "bmpToPng:[FileNotFoundException]");
        }
        BufferedImage image = null;
        try {
            image = ImageIO.read(in);
        } catch (IOException ex) {
            MyLogger.log(Level.INFO, "bmpToPng:[IOException]");
        }
        // Every call writes to this one output file.
        File newImage_2 = new File(ConstantData.BMP_AS_PNG_PATH);
        try {
            if (image != null) {
                javax.imageio.ImageIO.write(image, "png", newImage_2);
            } else {
                newImage_2.delete();
            }
        } catch (IOException ex) {
            MyLogger.log(Level.INFO, "bmpToPng:[IOException + ex]");
        }
        try {
            in.close();
            MyLogger.log(Level.INFO, "Close  in stream");
        } catch (IOException ex) {
            MyLogger.log(Level.INFO, "bmpToPng:[IOException + close in ]");
        }
    }
}
