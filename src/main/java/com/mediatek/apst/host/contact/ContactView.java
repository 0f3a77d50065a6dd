/*
 * Builds the contact screen of a Swing desktop client. The left column holds fixed toggle buttons
 * for the phone group, the trash and one button per SIM, above a list of custom groups. The right
 * side swaps between a contact table and a contact editor, each with its own toolbar. User actions
 * go to a shared ContactManager, which reports back through the ContactActionListener callbacks;
 * callbacks such as addContactDone and deleteGroupDone post their work to the Swing thread with
 * invokeLater and then update group membership, the table model and the group list. The current
 * group is one integer: values below COMMON_GROUP_NUMBER pick a fixed button, and larger values
 * pick jListGroup row (index - COMMON_GROUP_NUMBER). Boolean flags such as bEditingGroupName,
 * bEditingContact and bRollbackSelected coordinate list-selection events with editing, so
 * switching groups commits or keeps unsaved edits instead of dropping them.
 */
package com.mediatek.apst.host.contact;

import com.mediatek.apst.host.calendar.framework.Session;
import com.mediatek.apst.host.connection.listener.SIMAttributeListener;
import com.mediatek.apst.host.connection.listener.SIMStateListener;
import com.mediatek.apst.host.contact.data.ContactEntry;
import com.mediatek.apst.host.contact.data.GroupEntry;
import com.mediatek.apst.host.contact.event.ChangeContactEvent;
import com.mediatek.apst.host.contact.event.ChangeGroupEvent;
import com.mediatek.apst.host.contact.event.ChangeRawContactDataEvent;
import com.mediatek.apst.host.contact.event.GetAllContactsEvent;
import com.mediatek.apst.host.contact.listener.ContactActionListener;
import com.mediatek.apst.host.contact.ui.JDialogAddNewGroup;
import com.mediatek.apst.host.contact.ui.JListGroupEditor;
import com.mediatek.apst.host.contact.ui.JListGroupRenderer;
import com.mediatek.apst.host.contact.ui.JPanelContactDetail;
import com.mediatek.apst.host.contact.ui.JPanelContactDetailMenu;
import com.mediatek.apst.host.contact.ui.JPanelContactTable;
import com.mediatek.apst.host.contact.ui.JPanelContactTableMenu;
import com.mediatek.apst.host.contact.ui.JPanelContactTrashBoxMenu;
import com.mediatek.apst.host.contact.ui.JTableContact;
import com.mediatek.apst.host.contact.ui.JTableContactModel;
import com.mediatek.apst.host.sysinfo.SystemInfo;
import com.mediatek.apst.host.util.config.ConfigFile;
import com.mediatek.apst.host.util.lang.LanguageBundle;
import com.mediatek.apst.host.util.log.MyLogger;
import com.mediatek.apst.host.util.ui.AntiAliasedPanel;
import com.mediatek.apst.host.util.ui.JDialogAPSTOption;
import com.mediatek.apst.host.util.ui.JDialogParent;
import com.mediatek.apst.host.util.ui.JDialogWaiting;
import com.mediatek.apst.host.util.ui.MyList;
import com.mediatek.apst.util.FeatureOptionControl;
import com.mediatek.apst.util.command.sysinfo.SimDetailInfo;
import com.mediatek.apst.util.entity.contacts.Group;
import com.mediatek.apst.util.entity.contacts.GroupMembership;
import com.mediatek.apst.util.entity.contacts.RawContact;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

/**
 * Panel that owns every widget of the contact screen and also receives contact, SIM-state and
 * SIM-attribute notifications, so all UI refreshes for this screen start from one of its methods.
 */
public class ContactView extends AntiAliasedPanel implements ContactActionListener,SIMStateListener,SIMAttributeListener {

	private static final long serialVersionUID = 1L;

	/**
	 * Kept only so getParentFrame can hand it out; nothing in this class draws into it.
	 */
	private JFrame parentFrame;
	/**
	 * Shared through the Session attribute "contactManager", so later ContactView instances reuse
	 * the same manager and its cached groups instead of creating a new one.
	 */
	private ContactManager manager;
	private JPanelContactTableMenu jPanelContactTableMenu;
	private JPanelContactDetailMenu jPanelContactDetailMenu;
	private JPanelContactTrashBoxMenu jPanelContactTrashBoxTableMenu;
	private JPanelContactTable jPanelContactTable;
	private JPanelContactDetail jPanelContactDetail;
	private JTableContact jTableContacts;
	/**
	 * Holds GroupEntry rows and, when FeatureOptionControl.CONTACT_N_USIMGROUP is non-zero, plain
	 * String header rows (phone or SIM names) placed before their groups; code that reads a row
	 * checks instanceof GroupEntry before treating it as a group.
	 */
	private DefaultListModel listModelGroup;
	/**
	 * Inline rename editor that updateGroup adds as a child of jListGroup at a row's bounds; its
	 * index and value are read back later by saveEditingGroupName and renameGroupDone.
	 */
	private JListGroupEditor jListGroupCellEditor;
	//条目选中时，运营按钮使用的列表
	private ArrayList<ContactEntry> selectedContactEntries = new ArrayList<ContactEntry>();
	//删除联系人时，保存要删除的联系人的Model索引
	private ArrayList<Integer> deletedContactModelIndices = new ArrayList<Integer>();
	//自定义分组的数量
	private static final int CUSTOM_GROUP_NUMBER = 10;
	/*下面静态常量定义不同分组的类型
		GROUP_PHONE:手机分组
		GROUP_TRASH:垃圾箱分组
		GROUP_SIM1:SIM1卡分组
		GROUP_SIM2:SIM2卡分组
		GROUP_OTHER:其他分组
	*/
	public static final int GROUP_PHONE = 0;
	/**
	 * Group indices 0 to 3 match slots in gruopButtons; SIM buttons fill indices from GROUP_SIM1
	 * upward, one per SIM button in creation order.
	 */
	private static final int GROUP_TRASH = 1;
	private static final int GROUP_SIM1 = 2;
	private static final int GROUP_SIM2 = 3;
	private static final int GROUP_OTHER = 4;
	//分组的数量
	private int countGroup = 0;
	//分组列表中存储的所有分组项的容器
	private HashMap<JCheckBoxMenuItem, Long> hashMapMenuItem2GroupID;
	/**
	 * Inverse of hashMapMenuItem2GroupID; addGroupMenuItem puts into both maps and
	 * removeGroupMenuItem removes from both, so the two always describe the same set of menu
	 * items.
	 */
	private HashMap<Long, JCheckBoxMenuItem> hashMapGroupID2MenuItem;
	//是否正在编辑分组名称
	private boolean bEditingGroupName = false;
	//是否正在编辑联系人
	private boolean bEditingContact = false;
	//编辑界面是否加载
	private boolean bEditViewOn = false;
	//是否已清除联系人选中状态
	private boolean bClearListSelection = false;
	//是否回退选择的分组
	private boolean bRollbackSelected = false;
	//是否通过点击分组切换返回
	private boolean bReturnByClickGroup = false;
	//是否正在删除联系人
	private boolean bDeletingContacts = false;
	//是否正在移除SIM卡
	private boolean bRemovingSIMCard = false;
	/**
	 * Exposed through getFileSeparator for callers that build file paths.
	 */
	private static final String FILE_SEPARATOR=System.getProperty("file.separator");
	/**
	 * Working directory of the process; initVCardLibrary builds the native library path from it.
	 */
	private static final String USER_DIR=System.getProperty("user.dir");
	//当前分组的序号——按钮序号+自定义分组序号
	private int indexCurrentGroup = 0;
	//上一次选择的分组的序号——按钮序号+自定义分组序号
	private int indexLastGroup = 0;
	//正在编辑的联系人的序号
	private int indexTableEditContact;
	//分组按钮的高度
	private static final int TOGGLE_BUTTON_GROUP_SIZE = 34;
	//Common Group area的最小group数目
	private static final int MIN_GROUP_SIZE = 2;
	//Common Group area的group数目
	private static int COMMON_GROUP_NUMBER = 2;
	//SIM group ToggleButton Lists
	private List<JToggleButton> mJToggleButtonSIMLists = new ArrayList<JToggleButton>();
	//分组按钮集合
	private JToggleButton gruopButtons[];

	/**
	 * Widgets created by initComponents; their positions are fixed pixel coordinates inside an
	 * AbsoluteLayout.
	 */
	private javax.swing.JButton jButtonAddGroup;
	private javax.swing.JButton jButtonDeleteGroup;
	private javax.swing.JButton jButtonUpdateGroup;
	private javax.swing.JLabel jLabelBg;
	private javax.swing.JLabel jLabelCommonGroupName;
	private javax.swing.JLabel jLabelCustomGroupName;
	private javax.swing.JLabel jLabelLine;
	private javax.swing.JLabel jLabelLine1;
	private javax.swing.JLabel jLabelTableInfo;
	private MyList jListGroup;
	private javax.swing.JPanel jPanelCommonGroup;
	private javax.swing.JPanel jPanelContactContent;
	private javax.swing.JPanel jPanelContactMenu;
	private javax.swing.JPanel jPanelCustomGroup;
	private javax.swing.JPanel jPanelGroup;
	private javax.swing.JPanel jPanelGroupMenu;
	private javax.swing.JPopupMenu jPopupMenuGroups;
	private javax.swing.JScrollPane jScrollPaneGroupList;
	private javax.swing.JSeparator jSeparator1;
	private javax.swing.JToggleButton jToggleButtonGroupPhone;
	private javax.swing.JToggleButton jToggleButtonGroupTrash;

    /**
     * The call order matters: initComponents creates the popup menu, list and scroll pane that
     * initGroupList configures; initGroupButtons reads the SIM buttons created in initComponents;
     * and loadContactTablePanel needs the toolbars from initMenuPanel and the table from
     * initContactContentPanel. The native library is loaded first, so a missing file aborts
     * construction before any widget exists.
     */
    public ContactView(JFrame parentFrame) {
    	this.parentFrame = parentFrame;
    	initVCardLibrary();
        initManager();//1
        initMenuPanel();
        initComponents();
        initGroupList();//2
        initGroupButtons();
        initContactContentPanel();//3
        loadContactTablePanel();//4
    }

    public JFrame getParentFrame() {
		return parentFrame;
	}

	public ContactManager getContactManager() {
		return manager;
	}

	/**
	 * Lays out the fixed 880x540 screen: a 180-pixel group column at the left, a separator at
	 * x=180, a 40-pixel toolbar strip at the top right and a 698x500 content area below it.
	 */
	private void initComponents() {
        jPopupMenuGroups = new javax.swing.JPopupMenu();
        jSeparator1 = new javax.swing.JSeparator();
        jLabelTableInfo = new javax.swing.JLabel();
        jPanelContactMenu = new javax.swing.JPanel();
        jPanelContactContent = new javax.swing.JPanel();
        jPanelGroup = new javax.swing.JPanel();
        jLabelCommonGroupName = new javax.swing.JLabel();
        jPanelCommonGroup = new javax.swing.JPanel();
        jToggleButtonGroupPhone = new javax.swing.JToggleButton();
        jToggleButtonGroupTrash = new javax.swing.JToggleButton();

        jLabelCustomGroupName = new javax.swing.JLabel();
        jPanelCustomGroup = new javax.swing.JPanel();
        jLabelLine1 = new javax.swing.JLabel();
        jScrollPaneGroupList = new javax.swing.JScrollPane();
        jListGroup = new MyList();
        jLabelLine = new javax.swing.JLabel();
        jPanelGroupMenu = new javax.swing.JPanel();
        jButtonAddGroup = new javax.swing.JButton();
        jButtonDeleteGroup = new javax.swing.JButton();
        jButtonUpdateGroup = new javax.swing.JButton();
        jLabelBg = new javax.swing.JLabel();

        setBackground(new java.awt.Color(255, 255, 255));
        setMaximumSize(new java.awt.Dimension(880, 540));
        setMinimumSize(new java.awt.Dimension(880, 540));
        setPreferredSize(new java.awt.Dimension(880, 540));
        // AbsoluteLayout places every child at explicit coordinates, so moving a widget means
        // editing its AbsoluteConstraints.
        setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jSeparator1.setOrientation(javax.swing.SwingConstants.VERTICAL);
        add(jSeparator1, new org.netbeans.lib.awtextra.AbsoluteConstraints(180, 0, 2, 540));

        jLabelTableInfo.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 14));
        jLabelTableInfo.setForeground(new java.awt.Color(0, 102, 102));
        jLabelTableInfo.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabelTableInfo.setText(LanguageBundle.getBundle().getString("EmptyTable"));
        // The empty-table hint sits over the table area; showEmptyLable and hideEmptyLable toggle
        // it after each table rebuild.
        add(jLabelTableInfo, new org.netbeans.lib.awtextra.AbsoluteConstraints(430, 70, 200, 24));

        jPanelContactMenu.setBackground(new java.awt.Color(255, 255, 255));
        jPanelContactMenu.setMaximumSize(new java.awt.Dimension(700, 40));
        jPanelContactMenu.setMinimumSize(new java.awt.Dimension(700, 40));
        jPanelContactMenu.setOpaque(false);
        jPanelContactMenu.setPreferredSize(new java.awt.Dimension(700, 40));
        jPanelContactMenu.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());
        // The toolbar strip is emptied and refilled by every load*Menu method, so it holds exactly
        // one toolbar at a time.
        add(jPanelContactMenu, new org.netbeans.lib.awtextra.AbsoluteConstraints(180, 0, -1, -1));

        jPanelContactContent.setBackground(new java.awt.Color(255, 255, 255));
        jPanelContactContent.setMaximumSize(new java.awt.Dimension(700, 500));
        jPanelContactContent.setMinimumSize(new java.awt.Dimension(700, 500));
        jPanelContactContent.setOpaque(false);
        jPanelContactContent.setPreferredSize(new java.awt.Dimension(700, 500));
        jPanelContactContent.setLayout(new java.awt.BorderLayout());
        // BorderLayout lets the table panel or the detail panel fill the whole content area when
        // one of them is swapped in.
        add(jPanelContactContent, new org.netbeans.lib.awtextra.AbsoluteConstraints(182, 40, 698, 500));

        jPanelGroup.setOpaque(false);

        jLabelCommonGroupName.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.BOLD, 12));
        jLabelCommonGroupName.setText(LanguageBundle.getBundle().getString("Contact_CommonGroupName"));
        jLabelCommonGroupName.setPreferredSize(new java.awt.Dimension(176, 17));
        jPanelGroup.add(jLabelCommonGroupName);

        //SIM卡分组按钮的数目
        int accessibleCount = 0;
        // The SIM button count drives the height of the fixed-group panel: the SIM list size when
        // the target version is at least 1306, otherwise a fixed 2 for the SIM1 and SIM2 buttons
        // built below.
        if(SystemInfo.getCurrentTargetVersion() >= 1306){
        	accessibleCount = SystemInfo.getSimList().size();
        }else{
        	accessibleCount = 2;
        }
        // Height is 70 pixels for the phone and trash buttons plus 34 per SIM button, e.g. two
        // SIMs give 70 + 34 * 2 = 138.
        jPanelCommonGroup.setMaximumSize(new java.awt.Dimension(180, 70 + TOGGLE_BUTTON_GROUP_SIZE * accessibleCount));
        jPanelCommonGroup.setMinimumSize(new java.awt.Dimension(180, 70));
        jPanelCommonGroup.setOpaque(false);
        jPanelCommonGroup.setPreferredSize(new java.awt.Dimension(180, 70 + TOGGLE_BUTTON_GROUP_SIZE * accessibleCount));
        // A centred FlowLayout with a 2-pixel vertical gap stacks the 180-pixel-wide buttons one
        // under another inside the 180-pixel panel.
        jPanelCommonGroup.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER,5,2));

        jToggleButtonGroupPhone.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12));
        jToggleButtonGroupPhone.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Common/Btn180N.png")));
        jToggleButtonGroupPhone.setText(LanguageBundle.getBundle().getString("Contact_GroupPhone"));
        jToggleButtonGroupPhone.setAlignmentX(0.5F);
        jToggleButtonGroupPhone.setBorder(null);
        jToggleButtonGroupPhone.setBorderPainted(false);
        jToggleButtonGroupPhone.setContentAreaFilled(false);
        jToggleButtonGroupPhone.setDisabledIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Common/Btn180D.png")));
        // A selected button is also disabled by changeGroupUI, so the disabled-selected icon is
        // what shows the current fixed group.
        jToggleButtonGroupPhone.setDisabledSelectedIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Common/Btn180H.png")));
        jToggleButtonGroupPhone.setFocusPainted(false);
        jToggleButtonGroupPhone.setFocusable(false);
        jToggleButtonGroupPhone.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jToggleButtonGroupPhone.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Common/Btn180P.png")));
        jToggleButtonGroupPhone.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jToggleButtonGroupPhoneActionPerformed(evt);
            }
        });
        jPanelCommonGroup.add(jToggleButtonGroupPhone);

        jToggleButtonGroupTrash.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12));
        jToggleButtonGroupTrash.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Common/Btn180N.png")));
        jToggleButtonGroupTrash.setText(LanguageBundle.getBundle().getString("Contact_GroupTrash"));
        jToggleButtonGroupTrash.setAlignmentX(0.5F);
        jToggleButtonGroupTrash.setBorder(null);
        jToggleButtonGroupTrash.setBorderPainted(false);
        jToggleButtonGroupTrash.setContentAreaFilled(false);
        jToggleButtonGroupTrash.setDisabledIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Common/Btn180D.png")));
        jToggleButtonGroupTrash.setDisabledSelectedIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Common/Btn180H.png")));
        jToggleButtonGroupTrash.setFocusPainted(false);
        jToggleButtonGroupTrash.setFocusable(false);
        jToggleButtonGroupTrash.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jToggleButtonGroupTrash.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Common/Btn180P.png")));
        jToggleButtonGroupTrash.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jToggleButtonGroupTrashActionPerformed(evt);
            }
        });
        jPanelCommonGroup.add(jToggleButtonGroupTrash);
        //适配SIM卡按钮
        if(SystemInfo.getCurrentTargetVersion() >= 1306){
    	// One toggle button per SimDetailInfo, in SIM list order; refreshCommonGroup later
    	// relabels them by using the same position i in both this button list and the SIM list.
    	for(final SimDetailInfo simDetailInfo : SystemInfo.getSimList()){
			  JToggleButton toggleButtonGroupSIM = new javax.swing.JToggleButton();
		      toggleButtonGroupSIM.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12));
		      toggleButtonGroupSIM.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Common/Btn180N.png")));
		      toggleButtonGroupSIM.setText(simDetailInfo.getDisplayName());
		      toggleButtonGroupSIM.setAlignmentX(0.5F);
		      toggleButtonGroupSIM.setBorder(null);
		      toggleButtonGroupSIM.setBorderPainted(false);
		      toggleButtonGroupSIM.setContentAreaFilled(false);
		      toggleButtonGroupSIM.setDisabledIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Common/Btn180D.png")));
		      toggleButtonGroupSIM.setDisabledSelectedIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Common/Btn180H.png")));
		      toggleButtonGroupSIM.setFocusPainted(false);
		      toggleButtonGroupSIM.setFocusable(false);
		      toggleButtonGroupSIM.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		      toggleButtonGroupSIM.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Common/Btn180P.png")));
		      toggleButtonGroupSIM.addActionListener(new java.awt.event.ActionListener() {
		            public void actionPerformed(java.awt.event.ActionEvent evt) {
		            	// The slot id is captured per button and turned into a group index at
		            	// click time, so the button at SIM list position p selects group index p +
		            	// GROUP_SIM1.
		            	changeGroup(getSimGroupIndexBySlotId(simDetailInfo.getSlotId()));
		            }
		        });
		      mJToggleButtonSIMLists.add(toggleButtonGroupSIM);
		      jPanelCommonGroup.add(toggleButtonGroupSIM);
    	}
     }else{
        	//1306以前适配SIM按钮
          final JToggleButton jToggleButtonGroupSIM1 = new javax.swing.JToggleButton();
          jToggleButtonGroupSIM1.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12));
          jToggleButtonGroupSIM1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Common/Btn180N.png")));
          jToggleButtonGroupSIM1.setText(LanguageBundle.getBundle().getString("Contact_GroupSIM1"));
          jToggleButtonGroupSIM1.setBorder(null);
          jToggleButtonGroupSIM1.setBorderPainted(false);
          jToggleButtonGroupSIM1.setContentAreaFilled(false);
          jToggleButtonGroupSIM1.setDisabledIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Common/Btn180D.png")));
          jToggleButtonGroupSIM1.setDisabledSelectedIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Common/Btn180H.png")));
          jToggleButtonGroupSIM1.setFocusPainted(false);
          jToggleButtonGroupSIM1.setFocusable(false);
          jToggleButtonGroupSIM1.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
          jToggleButtonGroupSIM1.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Common/Btn180P.png")));
          jToggleButtonGroupSIM1.addActionListener(new java.awt.event.ActionListener() {
              public void actionPerformed(java.awt.event.ActionEvent evt) {
                  jToggleButtonGroupSIM1ActionPerformed(evt);
              }
          });
          // SIM1 is added first so it becomes mJToggleButtonSIMLists position 0 and later
          // gruopButtons[GROUP_SIM1].
          mJToggleButtonSIMLists.add(jToggleButtonGroupSIM1);
          jPanelCommonGroup.add(jToggleButtonGroupSIM1);

          final JToggleButton jToggleButtonGroupSIM2 = new javax.swing.JToggleButton();
          jToggleButtonGroupSIM2.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12));
          jToggleButtonGroupSIM2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Common/Btn180N.png")));
          jToggleButtonGroupSIM2.setText(LanguageBundle.getBundle().getString("Contact_GroupSIM2"));
          jToggleButtonGroupSIM2.setAlignmentX(0.5F);
          jToggleButtonGroupSIM2.setBorder(null);
          jToggleButtonGroupSIM2.setBorderPainted(false);
          jToggleButtonGroupSIM2.setContentAreaFilled(false);
          jToggleButtonGroupSIM2.setDisabledIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Common/Btn180D.png")));
          jToggleButtonGroupSIM2.setDisabledSelectedIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Common/Btn180H.png")));
          jToggleButtonGroupSIM2.setFocusPainted(false);
          jToggleButtonGroupSIM2.setFocusable(false);
          jToggleButtonGroupSIM2.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
          jToggleButtonGroupSIM2.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Common/Btn180P.png")));
          jToggleButtonGroupSIM2.addActionListener(new java.awt.event.ActionListener() {
              public void actionPerformed(java.awt.event.ActionEvent evt) {
                  jToggleButtonGroupSIM2ActionPerformed(evt);
              }
          });
          mJToggleButtonSIMLists.add(jToggleButtonGroupSIM2);
          jPanelCommonGroup.add(jToggleButtonGroupSIM2);
        }

        jPanelGroup.add(jPanelCommonGroup);

        jLabelCustomGroupName.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.BOLD, 12));
        jLabelCustomGroupName.setText(LanguageBundle.getBundle().getString("Contact_CustomGroupName"));
        jLabelCustomGroupName.setPreferredSize(new java.awt.Dimension(176, 17));
        jPanelGroup.add(jLabelCustomGroupName);

        jPanelCustomGroup.setBackground(new java.awt.Color(255, 255, 255));
        // Heights of the fixed-group and custom-group panels always sum to 443 in updateSIMButton
        // (138 + 305, 104 + 339, 70 + 373), so the custom list grows by 34 pixels for each hidden
        // SIM button.
        jPanelCustomGroup.setMaximumSize(new java.awt.Dimension(180, 375));
        jPanelCustomGroup.setMinimumSize(new java.awt.Dimension(180, 305));
        jPanelCustomGroup.setOpaque(false);
        jPanelCustomGroup.setPreferredSize(new java.awt.Dimension(180, 305));
        jPanelCustomGroup.setLayout(new java.awt.BorderLayout());

        jLabelLine1.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12));
        jLabelLine1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Contact/line_40.png")));
        jPanelCustomGroup.add(jLabelLine1, java.awt.BorderLayout.PAGE_START);

        jScrollPaneGroupList.setBorder(null);
        jScrollPaneGroupList.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        jScrollPaneGroupList.setViewportBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jScrollPaneGroupList.setOpaque(false);

        // Single selection keeps the selected row equal to the one current custom group.
        jListGroup.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        jListGroup.setFocusable(false);
        jListGroup.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12));
        jListGroup.setOpaque(false);
        jScrollPaneGroupList.setViewportView(jListGroup);


        jPanelCustomGroup.add(jScrollPaneGroupList, java.awt.BorderLayout.CENTER);

        jLabelLine.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12));
        jLabelLine.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Contact/line_40.png")));
        jPanelCustomGroup.add(jLabelLine, java.awt.BorderLayout.PAGE_END);

        jPanelGroup.add(jPanelCustomGroup);

        // The group column is 500 pixels tall, leaving the bottom 40 pixels for the add, delete
        // and rename buttons placed at y=500.
        add(jPanelGroup, new org.netbeans.lib.awtextra.AbsoluteConstraints(1, 0, 180, 500));

        jPanelGroupMenu.setBackground(new java.awt.Color(255, 255, 255));
        jPanelGroupMenu.setMaximumSize(new java.awt.Dimension(180, 40));
        jPanelGroupMenu.setMinimumSize(new java.awt.Dimension(180, 40));
        jPanelGroupMenu.setOpaque(false);
        jPanelGroupMenu.setPreferredSize(new java.awt.Dimension(180, 44));
        jPanelGroupMenu.setRequestFocusEnabled(false);
        jPanelGroupMenu.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jButtonAddGroup.setBackground(new java.awt.Color(255, 255, 255));
        jButtonAddGroup.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12));
        jButtonAddGroup.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Contact/Contact_AddGrpBtnN.png")));
        jButtonAddGroup.setToolTipText(LanguageBundle.getBundle().getString("Contact_GroupAddTip"));
        jButtonAddGroup.setBorder(null);
        jButtonAddGroup.setBorderPainted(false);
        jButtonAddGroup.setContentAreaFilled(false);
        jButtonAddGroup.setDisabledIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Contact/Contact_AddGrpBtnD.png")));
        jButtonAddGroup.setFocusPainted(false);
        jButtonAddGroup.setFocusable(false);
        jButtonAddGroup.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Contact/Contact_AddGrpBtnP.png")));
        jButtonAddGroup.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Contact/Contact_AddGrpBtnH.png")));
        // The add, delete and rename buttons are enabled and disabled together by
        // enableGroupOperations and enableGroupDeleteRename as the selected group changes.
        jButtonAddGroup.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonAddGroupActionPerformed(evt);
            }
        });
        jPanelGroupMenu.add(jButtonAddGroup, new org.netbeans.lib.awtextra.AbsoluteConstraints(19, 0, 40, -1));

        jButtonDeleteGroup.setBackground(new java.awt.Color(255, 255, 255));
        jButtonDeleteGroup.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12));
        jButtonDeleteGroup.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Contact/Contact_DeleteGrpBtnN.png")));
        jButtonDeleteGroup.setToolTipText(LanguageBundle.getBundle().getString("Contact_GroupDeleteTip"));
        jButtonDeleteGroup.setBorder(null);
        jButtonDeleteGroup.setBorderPainted(false);
        jButtonDeleteGroup.setContentAreaFilled(false);
        jButtonDeleteGroup.setDisabledIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Contact/Contact_DeleteGrpBtnD.png")));
        jButtonDeleteGroup.setFocusPainted(false);
        jButtonDeleteGroup.setFocusable(false);
        jButtonDeleteGroup.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Contact/Contact_DeleteGrpBtnP.png")));
        jButtonDeleteGroup.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Contact/Contact_DeleteGrpBtnH.png")));
		jButtonDeleteGroup.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonDeleteGroupActionPerformed(evt);
            }
        });
        jPanelGroupMenu.add(jButtonDeleteGroup, new org.netbeans.lib.awtextra.AbsoluteConstraints(68, 0, 40, -1));

        jButtonUpdateGroup.setBackground(new java.awt.Color(255, 255, 255));
        jButtonUpdateGroup.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12));
        jButtonUpdateGroup.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Contact/Contact_RenameGrpBtnN.png")));
        jButtonUpdateGroup.setToolTipText(LanguageBundle.getBundle().getString("Contact_GroupRenameTip"));
        jButtonUpdateGroup.setBorder(null);
        jButtonUpdateGroup.setBorderPainted(false);
        jButtonUpdateGroup.setContentAreaFilled(false);
        jButtonUpdateGroup.setDisabledIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Contact/Contact_RenameGrpBtnD.png")));
        jButtonUpdateGroup.setFocusPainted(false);
        jButtonUpdateGroup.setFocusable(false);
        jButtonUpdateGroup.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Contact/Contact_RenameGrpBtnP.png")));
        jButtonUpdateGroup.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Contact/Contact_RenameGrpBtnH.png")));
        jButtonUpdateGroup.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonUpdateGroupActionPerformed(evt);
            }
        });
        jPanelGroupMenu.add(jButtonUpdateGroup, new org.netbeans.lib.awtextra.AbsoluteConstraints(121, 0, 40, -1));

        add(jPanelGroupMenu, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 500, -1, -1));

        // Added last so it ends up behind every other child, since Swing paints later-added
        // children underneath earlier ones.
        jLabelBg.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Main/PcTool_home_bg.png"))); // NOI18N
        jLabelBg.setText("jLabel1");
        add(jLabelBg, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 880, 540));
    }
    /**
     * 初始化vcard library
     */
    private void initVCardLibrary() {
    	//初始化jni操作库
    	String libPath = USER_DIR + "/dlls/jni.dll";
		// System.load needs an absolute file name and throws UnsatisfiedLinkError when the file is
		// missing or cannot be loaded, which would leave the constructor.
		System.load(libPath);
		MyLogger.log(Level.INFO, "初始化VCard Library:" + libPath);
	}
	/**
     * 初始化数据
     */
    private void initManager() {
		//初始化ContactManager
        if((ContactManager)Session.getAttribute("contactManager")==null){
    		// First construction creates the manager and stores it in the Session; later
    		// constructions pick up the stored one.
    		manager = new ContactManager();
    		Session.setAttribute("contactManager", manager);
    	}else{
    		manager = (ContactManager)Session.getAttribute("contactManager");
    	}
		// Every constructed view registers itself, and the manager's completion callbacks reach
		// this object through that registration.
		manager.addContactActionListener(this);
		MyLogger.log(Level.INFO, "初始化manager完成");
    }
    /**
     * 初始化Menu Panel模块
     */
    private void initMenuPanel() {
    	// The three toolbars are built once here and then only swapped in and out of
    	// jPanelContactMenu.
    	jPanelContactTableMenu = new JPanelContactTableMenu(this);
    	jPanelContactDetailMenu = new JPanelContactDetailMenu(this);
    	jPanelContactTrashBoxTableMenu = new JPanelContactTrashBoxMenu(this);
	    MyLogger.log(Level.INFO, "初始化menu panel完成");
    }
    /**
     * 初始化Content Panel模块
     */
    private void initContactContentPanel() {
    	//初始化简略界面
    	jPanelContactTable = new JPanelContactTable(this);
    	//编辑联系人面板
    	jPanelContactDetail = new JPanelContactDetail(this);

    	// The table comes from the table panel and is kept for the lifetime of the view, so every
    	// later model swap goes to this same JTable.
    	jTableContacts = jPanelContactTable.getContactTable();
    	MyLogger.log(Level.INFO, "初始化content panel完成");
    }
    /**
     * 初始化Group List模块
     */
	private void initGroupList() {
		// Empties the membership popup and replaces both maps with new empty ones, so no menu item
		// from a previous list survives.
		jPopupMenuGroups.removeAll();//清除组菜单项
		hashMapMenuItem2GroupID = null;
		hashMapMenuItem2GroupID = new HashMap<JCheckBoxMenuItem, Long>();
		hashMapGroupID2MenuItem = null;
		hashMapGroupID2MenuItem = new HashMap<Long, JCheckBoxMenuItem>();
		listModelGroup = new DefaultListModel();
		jScrollPaneGroupList.getViewport().setOpaque(false);
		jScrollPaneGroupList.setWheelScrollingEnabled(true);
		jScrollPaneGroupList.setFocusable(true);

		jListGroup.setModel(listModelGroup);
		jListGroup.setOpaque(false);
		jListGroup.setCellRenderer(new JListGroupRenderer());
		// The guards run in order: ignore intermediate drag events, ignore selection changes made
		// by clearGroupList, ignore changes made while changeGroup rolls back, and then, if a
		// rename is open, commit it instead of switching group.
		jListGroup.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
            public void valueChanged(javax.swing.event.ListSelectionEvent e) {
            	if (e.getValueIsAdjusting()) {
            		return;
            	}
            	if (bClearListSelection) {
            		return;
            	}
            	if (bRollbackSelected) {
            		return;
            	}
            	//如果当前正在编辑分组项，则停止编辑，回到分组界面
            	if (bEditingGroupName) {
            		jListGroupCellEditor.setIsEditing(false);
            		jListGroupCellEditor.stopCellEditing();//this method will trigger a function called editingStopped
					return;
            	}
            	//如点击的是自定义分组，则执行切换分组操作
            	Object obj = jListGroup.getSelectedValue();
            	if (obj instanceof GroupEntry) {
            		// Row r of the list maps to group index r + COMMON_GROUP_NUMBER, e.g. with two
            		// SIM buttons COMMON_GROUP_NUMBER is 4 and row 1 becomes index 5.
            		changeGroup(jListGroup.getSelectedIndex() + COMMON_GROUP_NUMBER);
            	} else {
            		// Header rows are Strings, not groups: selecting one leaves the current group
            		// as it is and only disables delete and rename while keeping add enabled.
            		enableGroupDeleteRename(false);
            	}
            }
        });

		jListGroupCellEditor = new JListGroupEditor();
		// stopCellEditing on the editor leads to saveEditingGroupName and cancelCellEditing leads
		// to cancelEditingGroupName, so both ways of leaving a rename run through these two
		// methods.
		jListGroupCellEditor.addCellEditorListener(new javax.swing.event.CellEditorListener() {
			public void editingStopped(javax.swing.event.ChangeEvent e) {
				saveEditingGroupName();
			}
			public void editingCanceled(javax.swing.event.ChangeEvent e) {
				cancelEditingGroupName();
			}
		});

		jListGroup.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent e) {
				java.awt.Point clickPoint = e.getPoint();
				// The double click counts only when it lands inside the currently selected cell;
				// clicks elsewhere in the list do nothing here.
				java.awt.Rectangle rec = jListGroup.getCellBounds(jListGroup.getSelectedIndex(), jListGroup.getSelectedIndex());
				if (rec != null && rec.contains(clickPoint)) {
					//double click
					if (e.getClickCount() == 2
							&& e.getButton() == MouseEvent.BUTTON1) {
						// The rename button is disabled while a header row, a fixed group or an
						// open editor is active, so its state also decides whether a double click
						// may start a rename.
						if (jButtonUpdateGroup.isEnabled())
							updateGroup(getCurrentCustomGroupIndex());
					}
				}
			}
		});
		MyLogger.log(Level.INFO, "初始化Group List Panel完成");
	}
	/**
	 * 初始化分组按钮集合
	 */
	private void initGroupButtons() {
		//适配Common Group区域分组按钮布局
		COMMON_GROUP_NUMBER = MIN_GROUP_SIZE + mJToggleButtonSIMLists.size();
		// COMMON_GROUP_NUMBER becomes 2 plus the number of SIM buttons, e.g. three SIMs give 5 and
		// an array of [phone, trash, sim0, sim1, sim2]; it is static, so it is shared by all
		// instances.
		gruopButtons = new JToggleButton[COMMON_GROUP_NUMBER];
		gruopButtons[GROUP_PHONE] = jToggleButtonGroupPhone;
		gruopButtons[GROUP_TRASH] = jToggleButtonGroupTrash;
		for(int i = 0;i < mJToggleButtonSIMLists.size();i++){
			gruopButtons[i + GROUP_SIM1] = mJToggleButtonSIMLists.get(i);
		}
		// The screen always starts on the phone group, matching the phone toolbar loaded at the
		// end of the constructor.
		indexCurrentGroup = GROUP_PHONE;
	}
	/**
	 * 清除当前分组列表的选择
	 */
	private void clearGroupList() {
		// The flag makes the list selection listener ignore the event that clearSelection fires
		// synchronously, so clearing does not disable the group buttons or switch group.
		bClearListSelection = true;
		jListGroup.clearSelection();
		bClearListSelection = false;
	}
	/**
	 * 获取当前分组页面的索引
	 * @return
	 */
	public int getCurrentGroupIndex() {
		return indexCurrentGroup;
	}
	/**
	 * 获取当前自定义分组索引--jListGroup中的索引
	 * @return
	 */
	private int getCurrentCustomGroupIndex() {
		// Negative while a fixed group is current, e.g. index 1 with COMMON_GROUP_NUMBER 4 gives
		// -3, so callers check the current index against COMMON_GROUP_NUMBER first.
		return indexCurrentGroup - COMMON_GROUP_NUMBER;
	}

	/**
	 * 确保正在编辑联系人，即返回分组前需经过的步骤
	 * @return true 不需要保存；false 需要保存,正在删除联系人
	 */
	private boolean checkEditingContact() {
		// Only an open contact editor needs handling: normally the detail panel decides whether it
		// can leave, and while a SIM is being removed the edit is dropped without asking.
		if (bEditingContact) {
			if (!bRemovingSIMCard) {
			    if (!jPanelContactDetail.returnToMain(bDeletingContacts)) {
					//需要继续保存，直接返回
					return false;
			    }
			    // Marks that the editor was left by picking another group, so addContactDone
			    // rebuilds the table for indexLastGroup rather than the newly chosen group.
			    bReturnByClickGroup = true;
			} else {
				jPanelContactDetail.cancelEditContact();
			}
		}
		// Reached whenever leaving is allowed, so the caller may switch group freely afterwards.
		bEditingContact = false;
		return true;
	}
	/**
	 * 重置编辑联系人界面的状态
	 */
	private void resetEditingStatus() {
		bEditingContact = false;
		// Used after a delete from the editor, where the edit is dropped without the save check
		// that checkEditingContact makes.
		jPanelContactDetail.cancelEditContact();
	}
	/**
	 * 当前分组按钮改变，同时改变分组类型
	 * @param index 目标分组的索引
	 */
	private void changeGroupUI(int index) {
		// For a fixed index the target button becomes selected and disabled and each other button
		// becomes unselected and enabled, e.g. index 1 selects and locks the trash button; buttons
		// that are both disabled and unselected, such as hidden SIM buttons, are left untouched.
		boolean bSelected = true;
		if (index < COMMON_GROUP_NUMBER) {
			//取消分组列表的选中
			clearGroupList();
			//将按钮置为默认状态（SELECTED & ENABLED）
			for(int i = 0;i < COMMON_GROUP_NUMBER;i++){
	    		if(i != index){
	    			if (gruopButtons[i].isEnabled() || gruopButtons[i].isSelected()) {
					   gruopButtons[i].setSelected(!bSelected);
					   gruopButtons[i].setEnabled(bSelected);
					 }
	    		}else{
	    			 gruopButtons[i].setSelected(bSelected);
					 gruopButtons[i].setEnabled(!bSelected);
	    		}
	    	}
		} else {
			//将按钮置为默认状态
			for(int i = 0;i < COMMON_GROUP_NUMBER;i++){
	    		// A custom group releases all fixed buttons, since the list selection then shows
	    		// the current group.
	    		if (gruopButtons[i].isEnabled() || gruopButtons[i].isSelected()) {
					gruopButtons[i].setSelected(!bSelected);
					gruopButtons[i].setEnabled(bSelected);
				}
		   }
		}
	}
	/**
	 * 根据SIM卡槽ID获取对应GroupIndex
	 * @param slotId
	 * @return
	 */
	private int getSimGroupIndexBySlotId(int slotId) {
	    // The SIM list is read on every click, so a change in SystemInfo's list between clicks is
	    // picked up without rebuilding buttons.
	    for(int i = 0;i < SystemInfo.getSimList().size();i++){
	    	if(slotId == SystemInfo.getSimList().get(i).getSlotId()){
	    		// A SIM list position i maps to group index i + GROUP_SIM1, after the phone and
	    		// trash slots. A slot id not in the list falls back to the phone group.
	    		return i+GROUP_SIM1;
	    	}
	    }
	    return GROUP_PHONE;
	}
	/**
	 * 改变分组
	 *
	 * @param index
	 * @return
	 */
	private boolean changeGroup(int index) {
		// Returns false when the switch is refused, either because an open rename cannot be
		// committed or because the contact editor must keep saving; returnToMain relies on that
		// result.
		MyLogger.log(Level.INFO, "--更改分组到--" + index+"--Current group index is: "+indexCurrentGroup);
		//如当前的分组项正在编辑，则必须先保存当前的分组项
		if (!checkEditingGroupName()) {
			return false;
		}
		//切换分组按钮状态
		changeGroupUI(index);
		// The buttons were already moved to the target, so a refusal must restore both the list
		// selection and the buttons to indexCurrentGroup under the rollback flag, which stops the
		// list listener from re-entering changeGroup.
		if (!checkEditingContact()) {
			//如果修改了联系人，则回复顺序发送，不切换分组
			bRollbackSelected = true;
			//如果切换了自定义分组，则修改相应的列表内容
			if (indexCurrentGroup >= COMMON_GROUP_NUMBER) {
				jListGroup.setSelectedIndex(indexCurrentGroup - COMMON_GROUP_NUMBER);
			} else {
				jListGroup.clearSelection();
			}
			// Restores the button highlight for the group that stays current, undoing the earlier
			// changeGroupUI(index).
			changeGroupUI(indexCurrentGroup);
			bRollbackSelected = false;
			return false;
		}

		// The previous group is remembered for addContactDone, which may still need to rebuild the
		// table of the group whose contact was being edited.
		indexLastGroup = indexCurrentGroup;
		indexCurrentGroup = index;
		//清除内容过滤框的字符串
		jPanelContactTableMenu.clearSearchText();
		//为菜单面板设置群组对象
		jPanelContactTableMenu.setGroupIndex(index);
		//取消表格的选择项
		jTableContacts.clearSelection();
		MyLogger.log(Level.INFO, "--Current group index 2 is: "+indexCurrentGroup);
		//设置运营按钮状态
		if (index < COMMON_GROUP_NUMBER){
			enableGroupDeleteRename(false);
		}else{
			enableGroupOperations(true);
		}
		MyLogger.log(Level.INFO, "--Current group index 3 is: "+indexCurrentGroup);
		// Rebuilding the table also reloads the toolbar for the new group type and resets the
		// select-all state.
		refreshContactTable();
		MyLogger.log(Level.INFO, "--Current group index 4 is: "+indexCurrentGroup);
		return true;
	}
	/**
	 * 当前分组按钮改变，同时改变分组类型
	 */
	private void changeToGroupPhone() {
		// Phone is the fallback group used after SIM removal, after loading contacts and after
		// deleting the last custom group.
		changeGroup(GROUP_PHONE);
	}
	/**
	 * 当前分组按钮改变，同时改变分组类型
	 */
	private void changeToGroupTrash() {
		changeGroup(GROUP_TRASH);
	}
	/**
	 * 当前分组按钮改变，同时改变分组类型
	 */
	private void changeToGroupSIM1() {
		// Used by the two fixed SIM buttons built when the target version is below 1306; the SIM
		// list buttons go through getSimGroupIndexBySlotId instead.
		changeGroup(GROUP_SIM1);
	}
	/**
	 * 当前分组按钮改变，同时改变分组类型
	 */
	private void changeToGroupSIM2() {
		changeGroup(GROUP_SIM2);
	}
	/**
	 * 在groupPopupMenu增加一个分组项
	 * @param groupID
	 * @param name
	 */
	private void addGroupMenuItem(final long groupID, final String name) {
		// Creates the checkbox item and records it in both maps but does not put it into the
		// popup; addGroupMenuItem(List, int) decides which items the popup shows.
		MyLogger.log(Level.INFO, "添加Group Item, Name is: " + name);
		JCheckBoxMenuItem menuItem = new JCheckBoxMenuItem();
		menuItem.setSelected(false);
		menuItem.setText(name);
		menuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				boolean bSelected = ((JCheckBoxMenuItem)e.getSource()).isSelected();
				// The group id is looked up from the clicked item at click time, and the shared
				// selectedContactEntries list is passed as it stands then.
				updateGroupMembership(bSelected, hashMapMenuItem2GroupID.get((JCheckBoxMenuItem)e.getSource()), selectedContactEntries);
			}
		});//给menuItem添加选中转换事件
		hashMapMenuItem2GroupID.put(menuItem, groupID);
		hashMapGroupID2MenuItem.put(groupID, menuItem);
	}
	/**
	 * 适配刷新Group Menu Items
	 * @param groupList
	 * @param groupIndex
	 */
	public void addGroupMenuItem(List<GroupEntry> groupList,int groupIndex) {
		// Rebuilds the popup for one account: index 0 shows groups whose account is "Phone" or
		// "Tablet", and index g shows groups of account "USIM" + (g - 1), e.g. 1 shows USIM0 and 2
		// shows USIM1.
		jPopupMenuGroups.removeAll();
		if(SystemInfo.getCurrentTargetVersion() >= 1306){
			if (groupIndex == GROUP_PHONE) {
				for (int i = 0; i < groupList.size(); i++) {
					GroupEntry entry = groupList.get(i);
					if (entry.getAccountName().equals("Phone")||entry.getAccountName().equals("Tablet")) {
						jPopupMenuGroups.add(hashMapGroupID2MenuItem.get(entry.getGroupID()));
					}
				}
			} else {
				for (int i = 0; i < groupList.size(); i++) {
					GroupEntry entry = groupList.get(i);
					if (entry.getAccountName().equals("USIM"+(groupIndex-1))) {
						jPopupMenuGroups.add(hashMapGroupID2MenuItem.get(entry.getGroupID()));
					}
				}
				
			}
		}else{
			//1306以前更新SIM分组菜单
		    if (groupIndex == GROUP_PHONE) {
		    	for (int i = 0; i < groupList.size(); i++) {
					GroupEntry entry = groupList.get(i);
					if (entry.getAccountName().equals("Phone")||entry.getAccountName().equals("Tablet")) {
						jPopupMenuGroups.add(hashMapGroupID2MenuItem.get(entry.getGroupID()));
					}
				}
			} else if (groupIndex == 1) {
				for (int i = 0; i < groupList.size(); i++) {
					GroupEntry entry = groupList.get(i);
					if (entry.getAccountName().equals("USIM0")) {
						jPopupMenuGroups.add(hashMapGroupID2MenuItem.get(entry.getGroupID()));
				    }
			}
			} else if (groupIndex == 2) {
				for (int i = 0; i < groupList.size(); i++) {
					GroupEntry entry = groupList.get(i);
					if (entry.getAccountName().equals("USIM1")) {
						jPopupMenuGroups.add(hashMapGroupID2MenuItem.get(entry.getGroupID()));
				    }
			}
			}
		}
	}
	/**
	 * 在groupPopupMenu删除一个分组项
	 * @param groupID
	 */
	private void removeGroupMenuItem(long groupID) {
		MyLogger.log(Level.INFO, "删除Group Item");
		// The popup holds only the items of the account last shown, so the item is removed from it
		// only when it is actually there.
		int compIndex = jPopupMenuGroups.getComponentIndex(hashMapGroupID2MenuItem.get(groupID));
		if(compIndex != -1){
			jPopupMenuGroups.remove(hashMapGroupID2MenuItem.get(groupID));
		}

		// The item-keyed entry goes first because finding it needs the id-keyed entry that is
		// removed next.
		hashMapMenuItem2GroupID.remove(hashMapGroupID2MenuItem.get(groupID));
		hashMapGroupID2MenuItem.remove(groupID);
	}
	/**
	 * 在groupPopupMenu修改一个分组项
	 * @param groupID
	 * @param newName
	 */
	private void renameGroupMenuItem(long groupID, String newName) {
		MyLogger.log(Level.INFO, "Rename Group Item");
		// Expects an item for this id to exist in the map; it is created for every group listed
		// after contacts are loaded or a group is added.
		hashMapGroupID2MenuItem.get(groupID).setText(newName);
	}
	/**
	 * 载入垃圾箱界面工具栏模块
	 */
	private void loadTrashBoxTableMenu(){
		// An empty trash disables clearing before the trash toolbar is shown.
		if(getGroupTrash().getMembersNumber() == 0){
			jPanelContactTrashBoxTableMenu.enableClearButton(false);
		}
		jPanelContactMenu.removeAll();
		jPanelContactMenu.add(jPanelContactTrashBoxTableMenu, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, -1, -1));
		jPanelContactMenu.validate();
		jPanelContactMenu.repaint();
	}

	/**
	 * 载入Common Group/CustomGroup SIM联系人界面工具栏模块
	 */
	private void loadSIMContactTableMenu() {
		// A custom group also loads a SIM or phone toolbar here, and isCOMMGroup tells the toolbar
		// whether the current group is a fixed button or a custom list row.
		boolean isCOMMGroup = true;
		if(indexCurrentGroup >= COMMON_GROUP_NUMBER){
			isCOMMGroup = false;
		}
		// The four load*Menu methods differ only in the first and third arguments to setSIMPanel:
		// (true, GROUP_SIM1) here, (false, 1) for the 3G SIM toolbar, (false, GROUP_PHONE) for the
		// phone toolbar and (false, 3) for other groups.
		jPanelContactTableMenu.setSIMPanel(true, isCOMMGroup, GROUP_SIM1);
		jPanelContactMenu.removeAll();
		jPanelContactMenu.add(jPanelContactTableMenu, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, -1, -1));
		jPanelContactMenu.validate();
		jPanelContactMenu.repaint();
	}
    /**
	 * 载入 Common Group/CustomGroup 3G SIM联系人界面工具栏模块
	 */
	private void load3GSIMContactTableMenu() {
		boolean isCOMMGroup = true;
		if(indexCurrentGroup >= COMMON_GROUP_NUMBER){
			isCOMMGroup = false;
		}
		jPanelContactTableMenu.setSIMPanel(false, isCOMMGroup, 1);
		jPanelContactMenu.removeAll();
		jPanelContactMenu.add(jPanelContactTableMenu, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, -1, -1));
		jPanelContactMenu.validate();
		jPanelContactMenu.repaint();
	}
    /**
	 * 载入Common Group/CustomGroup 手机联系人界面工具栏模块
	 */
	private void loadPhoneContactTableMenu() {
		boolean isCOMMGroup = true;
		if(indexCurrentGroup >= COMMON_GROUP_NUMBER){
			isCOMMGroup = false;
		}
		jPanelContactTableMenu.setSIMPanel(false, isCOMMGroup, GROUP_PHONE);
		jPanelContactMenu.removeAll();
		jPanelContactMenu.add(jPanelContactTableMenu, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, -1, -1));
		jPanelContactMenu.validate();
		jPanelContactMenu.repaint();
	}
    /**
	 * 载入Common Group 手机联系人界面工具栏模块
	 */
	private void loadCOMMGroupContactTableMenu() {
		boolean isCOMMGroup = true;
		if(indexCurrentGroup >= COMMON_GROUP_NUMBER){
			isCOMMGroup = false;
		}
		jPanelContactTableMenu.setSIMPanel(false, isCOMMGroup, 3);
		jPanelContactMenu.removeAll();
		jPanelContactMenu.add(jPanelContactTableMenu, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, -1, -1));
		jPanelContactMenu.validate();
		jPanelContactMenu.repaint();
	}
	/**
	 * 载入联系人界面的工具栏模块，并载入显示模块
	 */
	private void loadContactTablePanel() {
		//载入表格界面的Menu Panel
		if(isTrashBoxGroup()){
			loadTrashBoxTableMenu();
		}else if(isSIMGroup()){
			//考虑手机适配
			if(FeatureOptionControl.CONTACT_N_USIMGROUP != 0){
				// With target version 1306 or later, the SIM list position indexCurrentGroup -
				// GROUP_SIM1 names the SIM whose type selects the toolbar.
				if(SystemInfo.getCurrentTargetVersion() >= 1306){
					//采用分组与SIM卡一一对应关系处理
				    for(SimDetailInfo simDetailInfo : SystemInfo.getSimList()){
				    	// indexCurrentGroup - GROUP_SIM1 is the SIM list position of the current group.
				    	// Only the SIM in that slot picks the menu. SIM type 3 gets the 3G
				    	// variant.
				    	if(SystemInfo.getSimList().get(indexCurrentGroup - GROUP_SIM1).getSlotId() == simDetailInfo.getSlotId()){
							if(simDetailInfo.getSIMType() == 3){
								load3GSIMContactTableMenu();
							}else{
								loadSIMContactTableMenu();
							}
						}
				     }
				}else{
					//1306以前采用Gemini与Single处理
				    if(SystemInfo.isbSimGemini()){
				    	//适配2G，3G卡
				    	if(indexCurrentGroup == GROUP_SIM1){
				    		if(SystemInfo.getSim1Network() == 3){
				    			load3GSIMContactTableMenu();
				    		}else{
				    			loadSIMContactTableMenu();
				    		}
				    	}else if (indexCurrentGroup == GROUP_SIM2) {
				    		if(SystemInfo.getSim2Network() == 3){
				    			load3GSIMContactTableMenu();
				    		}else{
				    			loadSIMContactTableMenu();
				    		}
				    	}
				    }else{
				    	if(indexCurrentGroup == GROUP_SIM1){
				    		if(SystemInfo.getSim1Network() == 3){
				    			load3GSIMContactTableMenu();
				    		}else{
				    			loadSIMContactTableMenu();
				    		}
				    	}
				    }
			    }
			}else{
				//通用处理
				loadSIMContactTableMenu();
			}
		}else if(isPhoneGroup()){
			loadPhoneContactTableMenu();
		}else {
			//Common group && userdefine group
			loadCOMMGroupContactTableMenu();
		}
		// Replaces the editor, if it was shown, with the table panel.
		jPanelContactContent.removeAll();
		jPanelContactContent.add(jPanelContactTable);
		jPanelContactContent.validate();
		jPanelContactContent.repaint();
		// Clearing select-all also disables delete, change-group, restore and clear until rows are
		// checked again.
		setTableSelectAll(false);
		//编辑视图是否加载
		setbEditViewOn(false);
	}
	/**
	 * 载入联系人编辑界面的工具栏面板
	 */
	private void loadContactDetailMenu(boolean bNewContact,ContactEntry entry) {
		// Setting bEditingContact here is what later makes changeGroup and refreshGroup treat the
		// editor as open.
		jPanelContactMenu.removeAll();
		bEditingContact = true;

		jPanelContactDetailMenu.setIsPhoneContact(entry.isPhoneContact());
		// An existing contact's view row is converted to a model row, because the sorter may order
		// rows differently from the model.
		if (bNewContact) jPanelContactDetailMenu.setNewContactEntry();
		else jPanelContactDetailMenu.setEditContactEntry(jTableContacts.convertRowIndexToModel(indexTableEditContact), entry);
		//如果没有自定义分组，则禁用设置分组按钮
		boolean bHasGroup = jListGroup.getModel().getSize() > 0;
		jPanelContactDetailMenu.setHasGroup(bHasGroup);

		jPanelContactMenu.add(jPanelContactDetailMenu, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, -1, -1));
		// The change-group button is always hidden in the editor toolbar; callers reach it through
		// getChangeGroupBtn.
		jPanelContactDetailMenu.getChangeGroupBtn().setVisible(false);
		jPanelContactMenu.validate();
		jPanelContactMenu.repaint();
	}
	/**
	 * 载入编辑联系人的面板
	 * @param bNewContact true 新建联系人; false 编辑联系人
	 */
	private void loadContactDetailPanel(boolean bNewContact,ContactEntry entry) {
		MyLogger.log(Level.INFO, "加载Contact Detail Panel");
		//隐藏空联系人提示
		hideEmptyLable();
		// Cleared on each entry to the editor so only a group click made while this editor is open
		// can set it again.
		bReturnByClickGroup = false;
		//禁用分组运营按钮
		enableGroupOperations(false);
		//加载编辑联系人的Menu Panel
		loadContactDetailMenu(bNewContact,entry);
		//设置编辑面板的属性
		if (bNewContact) jPanelContactDetail.setNewContactEntry(entry);
		else jPanelContactDetail.setEditContactEntry(entry);
		//添加编辑面板
		jPanelContactContent.removeAll();
		jPanelContactContent.add(jPanelContactDetail);
		jPanelContactContent.validate();
		jPanelContactContent.repaint();
		//编辑视图是否加载
		setbEditViewOn(true);
	}
	/**
	 * 设置分组运营按钮的状态
	 * @param bEnable true 分组添加、删除、重命名按钮全部启用
	 *                false 分组添加、删除、重命名按钮全部禁用
	 */
	private void enableGroupOperations(boolean bEnable) {
		// Used while renaming or editing a contact, when no group may be added, deleted or
		// renamed.
		jButtonAddGroup.setEnabled(bEnable);
		jButtonDeleteGroup.setEnabled(bEnable);
		jButtonUpdateGroup.setEnabled(bEnable);
	}
	/**
	 * 设置分组删除、重命名按钮的状态
	 * @param bEnable true 分组删除、重命名按钮启用
	 *                false 分组项删除、重命名按钮禁用
	 *                分组添加按钮按钮一定启用
	 */
	private void enableGroupDeleteRename(boolean bEnable) {
		// Add stays enabled because a new group can be created from any group.
		jButtonAddGroup.setEnabled(true);
		jButtonDeleteGroup.setEnabled(bEnable);
		jButtonUpdateGroup.setEnabled(bEnable);
	}
	/**
	 * 从编辑联系人面板返回主面板
	 */
	public void returnToMain() {
		// Re-selecting the current group runs the same checks as a group click; if the editor
		// refuses, the editor stays on screen.
		if (!changeGroup(getCurrentGroupIndex())) return;
		loadContactTablePanel();//加载表格主界面
	}
	/**
	 * 创建新的联系人
	 */
	public void createNewContact() {
		//获取当前表格的条目数目
		indexTableEditContact = jTableContacts.getRowCount();
		ContactEntry entry = new ContactEntry();
		//如果不是GROUP PHONE分组，则在当前分组中添加联系人
		//适配Common Group
		if(SystemInfo.getCurrentTargetVersion() >= 1306){
			// With target version 1306 or later, indexCurrentGroup - GROUP_SIM1 is the SIM list
			// position; the source location is that SIM's slot id, plus 1 on a gemini device, e.g.
			// slot 1 on a gemini device gives 2, while phone and trash give a negative position
			// and so -1.
			int groupIndex = indexCurrentGroup - GROUP_SIM1;
			if(groupIndex >= 0){
				entry.setSourceLocation(SystemInfo.getSimList().get(groupIndex).getSlotId() + (SystemInfo.isbSimGemini() ? 1 : 0));
			}else{
				entry.setSourceLocation(-1);
			}
		}else{
			// Before target version 1306, gemini devices number SIM1 and SIM2 as 1 and 2, a
			// single-SIM device numbers its SIM as 0, and every other group gives -1.
			if(SystemInfo.isbSimGemini()){
		    	if(isSIM1Group()){
		    		entry.setSourceLocation(1);
		    	}else if(isSIM2Group()){
		    		entry.setSourceLocation(2);
		    	}else{
		    		entry.setSourceLocation(-1);
		    	}
		    }else{
		    	if(isSIM1Group()){
		    		entry.setSourceLocation(0);
		    	}else{
		    		entry.setSourceLocation(-1);
		    	}
		    }
		}
		// Inside a custom group the new contact gets a membership in that group's id, so it will
		// show up in the same list row after saving.
		if (getCurrentGroupIndex() >= COMMON_GROUP_NUMBER) {
			GroupMembership groupShip = new GroupMembership();
			groupShip.setGroupId(((GroupEntry)jListGroup.getModel().getElementAt(getCurrentCustomGroupIndex())).getGroupID());
			entry.getGroupMemberships().add(groupShip);
		}
		loadContactDetailPanel(true,entry);//加载联系人编辑面板
	}
	/**
	 * 编辑联系人——从表格中载入编辑面板
	 */
	public void editDetailContact() {
		//获取要编辑的联系人的索引
	    indexTableEditContact = jTableContacts.getSelectedRow();
	    ContactEntry entry = jTableContacts.getSelectedContactEntry();
		loadContactDetailPanel(false,entry);//加载联系人编辑面板
	}
	/**
	 * 获取当前的联系人表头
	 * @return
	 */
	public JTableContact getContactTable() {
		return jTableContacts;
	}
	/**
	 * 获取group
	 * @param index
	 * @return
	 */
	public GroupEntry getGroup(int index) {
		// Fixed indices go to the manager's phone, trash or SIM groups; with target version 1306
		// or later a SIM index i uses the group whose id is the slot id of SIM list position i -
		// GROUP_SIM1.
		if (index < COMMON_GROUP_NUMBER) {
			//适配common group
			if(SystemInfo.getCurrentTargetVersion() >= 1306){
				switch (index) {
					case GROUP_PHONE:
						return manager.getGroupPhone();
					case GROUP_TRASH:
						return manager.getGroupTrashBox();
					default:
						return manager.getGroupByID(SystemInfo.getSimList().get(index-GROUP_SIM1).getSlotId());
					}
			}else{
				switch (index) {
					case GROUP_PHONE:
						return manager.getGroupPhone();
					case GROUP_TRASH:
						return manager.getGroupTrashBox();
					case GROUP_SIM1:
						return manager.getGroupSIM1();
					case GROUP_SIM2:
						return manager.getGroupSIM2();
				}
			}
		}

		// Custom indices map back to list rows, e.g. index 6 with COMMON_GROUP_NUMBER 4 reads row
		// 2; the row is cast to GroupEntry.
		int indexList = index - COMMON_GROUP_NUMBER;
		return (GroupEntry)jListGroup.getModel().getElementAt(indexList);
	}

	/**
	 * 获取GroupPhone
	 * @return
	 */
	public GroupEntry getGroupPhone() {
		return manager.getGroupPhone();
	}
	/**
	 * 获取GroupTrash
	 * @return
	 */
	public GroupEntry getGroupTrash() {
		return manager.getGroupTrashBox();
	}

	/**
	 * 获取GroupSIM1
	 * @return
	 */
	public GroupEntry getGroupSIM() {
		// Same group as getGroupSIM1.
		return manager.getGroupSIM1();
	}
	/**
	 * 获取GroupSIM1
	 * @return
	 */
	public GroupEntry getGroupSIM1() {
		return manager.getGroupSIM1();
	}
	/**
	 * 获取GroupSIM2
	 * @return
	 */
	public GroupEntry getGroupSIM2() {
		return manager.getGroupSIM2();
	}
	/**
	 * 更新SIM卡的状态
	 * @param sim1Accessible
	 * @param sim2Accessible
	 */
	public void updateSIMButton(boolean sim1Accessible, boolean sim2Accessible) {
		//适配N
		if(SystemInfo.getCurrentTargetVersion() >= 1306){
			//适配N(不区分sim卡的插入)
			jPanelCommonGroup.setPreferredSize(new Dimension(180,70 + TOGGLE_BUTTON_GROUP_SIZE * mJToggleButtonSIMLists.size()));
			jPanelCustomGroup.setPreferredSize(new Dimension(180,373 - TOGGLE_BUTTON_GROUP_SIZE * mJToggleButtonSIMLists.size()));
			jPanelCommonGroup.setSize(new Dimension(180,70 + TOGGLE_BUTTON_GROUP_SIZE * mJToggleButtonSIMLists.size()));
			jPanelCustomGroup.setSize(new Dimension(180,373 - TOGGLE_BUTTON_GROUP_SIZE * mJToggleButtonSIMLists.size()));
			changeToGroupPhone();
			jPanelGroup.validate();
			jPanelGroup.repaint();
		}else{
			//1306以前更新SIM按钮状态
		     mJToggleButtonSIMLists.get(0).setVisible(sim1Accessible);
		     mJToggleButtonSIMLists.get(1).setVisible(sim2Accessible);
		     mJToggleButtonSIMLists.get(0).setSelected(false);
		     mJToggleButtonSIMLists.get(1).setSelected(false);
		     if (sim1Accessible && sim2Accessible) {
		     	 jPanelCommonGroup.setPreferredSize(new Dimension(180,70 + TOGGLE_BUTTON_GROUP_SIZE * 2));
		     	 jPanelCustomGroup.setPreferredSize(new Dimension(180,305));
		     	 jPanelCommonGroup.setSize(new Dimension(180,70 + TOGGLE_BUTTON_GROUP_SIZE * 2));
		     	 jPanelCustomGroup.setSize(new Dimension(180,305));
		     } else {
		     	if (sim1Accessible && !sim2Accessible) {
		     		// Marks the switch as caused by SIM removal, so checkEditingContact cancels an
		     		// open edit instead of asking to save it; the flag is cleared right after.
		     		bRemovingSIMCard = true;
		     		if (isSIM2Group()) {
		     			changeToGroupPhone();
		     		}
		     		bRemovingSIMCard = false;
		     		jPanelCommonGroup.setPreferredSize(new Dimension(180,70 + TOGGLE_BUTTON_GROUP_SIZE * 1));
		     		jPanelCustomGroup.setPreferredSize(new Dimension(180,339));
		     		jPanelCommonGroup.setSize(new Dimension(180,70 + TOGGLE_BUTTON_GROUP_SIZE * 1));
		     		jPanelCustomGroup.setSize(new Dimension(180,339));
		     	} else if (!sim1Accessible && sim2Accessible) {
		     		bRemovingSIMCard = true;
		     		if (isSIM1Group()) {
		     			changeToGroupPhone();
		     		}
		     		bRemovingSIMCard = false;
		     		jPanelCommonGroup.setPreferredSize(new Dimension(180,70 + TOGGLE_BUTTON_GROUP_SIZE * 1));
		     		jPanelCustomGroup.setPreferredSize(new Dimension(180,339));
		     		jPanelCommonGroup.setSize(new Dimension(180,70 + TOGGLE_BUTTON_GROUP_SIZE * 1));
		     		jPanelCustomGroup.setSize(new Dimension(180,339));
		     	} else {
		     		bRemovingSIMCard = true;
		     		if (isSIM1Group() || isSIM2Group()) {
		     			changeToGroupPhone();
		     		}
		     		bRemovingSIMCard = false;
		     		// No SIM visible: the fixed panel only fits phone and trash (70) and the
		     		// custom list takes the freed 68 pixels (373).
		     		jPanelCommonGroup.setPreferredSize(new Dimension(180,70));
		     		jPanelCustomGroup.setPreferredSize(new Dimension(180,373));
		     		jPanelCommonGroup.setSize(new Dimension(180,70));
		     		jPanelCustomGroup.setSize(new Dimension(180,373));
		     	}
		     }
		     // validate lays out the resized panels again so the new sizes take effect.
		     jPanelGroup.validate();
		     jPanelGroup.repaint();
		}
	}
	/**
	 * 手机分组
	 * @return
	 */
	public boolean isPhoneGroup() {
		if (indexCurrentGroup == GROUP_PHONE) {
			return true;
		}
		return false;
	}
	/**
	 * SIM分组
	 * @return
	 */
	public boolean isSIMGroup() {
		// SIM indices run from GROUP_SIM1 up to COMMON_GROUP_NUMBER - 1, e.g. 2 to 4 with three
		// SIM buttons.
		if(indexCurrentGroup >= GROUP_SIM1 && indexCurrentGroup < COMMON_GROUP_NUMBER){
			return true;
		}
		return false;
	}
	/**
	 * SIM1分组
	 * @return
	 */
	public boolean isSIM1Group() {
		if (indexCurrentGroup == GROUP_SIM1) {
			return true;
		}
		return false;
	}
	/**
	 * SIM2分组
	 * @return
	 */
	public boolean isSIM2Group() {
		if (indexCurrentGroup == GROUP_SIM2) {
			return true;
		}
		return false;
	}
	/**
	 * 垃圾箱分组
	 * @return
	 */
	public boolean isTrashBoxGroup(){
	  if(indexCurrentGroup == GROUP_TRASH){
		  return true;
	  }
	  return false;
	}

	/**
	 * 获取添加到分组的子菜单HashMap
	 * @return
	 */
	public HashMap<Long, JCheckBoxMenuItem> getHashMapGroupID2MenuItem() {
		// Returns the live map, so callers see items added or removed later.
		return hashMapGroupID2MenuItem;
	}
	/**
	 * 获取添加到分组的HashMap
	 * @return
	 */
	public HashMap<JCheckBoxMenuItem, Long> getHashMapMenuItem2GroupID() {
		return hashMapMenuItem2GroupID;
	}
	/**
	 * 获取分组项菜单
	 * @return
	 */
	public JPopupMenu getGroupMembershipMenu() {
		return jPopupMenuGroups;
	}
	/**
	 * 获取当前选择的联系人
	 *
	 * @return
	 */
	public ArrayList<ContactEntry> getSelectedContactEntries() {
		// Returns the live list that the membership menu items pass to updateGroupMembership, so
		// filling it through this getter sets which contacts a menu click changes.
		return selectedContactEntries;
	}
	/**
	 * 打开空联系人列表提示
	 */
	public void showEmptyLable() {
		jLabelTableInfo.setVisible(true);
		// With no rows there is nothing to double-click, so the tooltip is removed.
		jTableContacts.setToolTipText(null);
	}
	/**
	 * 关闭空联系人列表提示
	 */
	public void hideEmptyLable() {
		jLabelTableInfo.setVisible(false);
		// The tooltip names the double-click action of the current table, which differs between
		// the trash and the other groups.
		if(isTrashBoxGroup()){
			jTableContacts.setToolTipText(LanguageBundle.getBundle().getString("Contact_DoubleClickTrash"));
		}else{
			jTableContacts.setToolTipText(LanguageBundle.getBundle().getString("Contact_DoubleClickEdit"));
		}
	}
	/**
	 * 刷新表格
	 */
	public void refreshContactTable() {
		MyLogger.log(Level.INFO, "刷新Contact Table");
		// Reloads the toolbar first, then builds a new model from the current group's members; a
		// null group leaves the table on its previous model.
		loadContactTablePanel();//载入联系人的工具面板
		GroupEntry group = getGroup(getCurrentGroupIndex());
		if (group != null) {
			JTableContactModel model = new JTableContactModel();
			//将group中的联系人成员添加到表格Model
			model.addContacts(group.getMembers());
			// Group editing is allowed in the table for the phone group and for groups whose
			// account type is "Local Phone Account".
			if(isPhoneGroup() || "Local Phone Account".equals(group.getAccountType())){
				jTableContacts.setContactTableModel(model, true);
			}else{
				jTableContacts.setContactTableModel(model, false);
			}

			//在刷新联系人表格时，联系人按姓名排序
			jTableContacts.getRowSorter().toggleSortOrder(1);
			//如果联系人表格为空，则显示空提示信息
			if (jTableContacts.getRowCount() == 0) {
				showEmptyLable();
			}else{
				hideEmptyLable();
			}
		}
	}
	/**
	 * 刷新分组表
	 */
	public void refreshGroup() {
		// With the contact editor open, the group is not re-selected, so the editor is not asked
		// to close; only the button labels and the list are refreshed.
		if (!bEditingContact) {
			changeGroup(getCurrentGroupIndex());
		}
		refreshCommonGroup();
		jListGroup.repaint();
	}
	/**
	 * 刷新常用分组
	 */
	private void refreshCommonGroup() {
		// prefix and suffix stay empty; only a US locale puts spaces around the count in tooltips.
		String prefix = "";
		String suffix = "";
		String space = "";
		if(LanguageBundle.getToolLocal() == Locale.US){
			space = " ";
		}
		// Labels read as the localized name followed by the member count in parentheses, e.g. 12
		// phone contacts show the phone label then "(12)".
		jToggleButtonGroupPhone.setText(prefix + LanguageBundle.getBundle().getString("Contact_GroupPhone")
				+ "(" + manager.getGroupPhone().getMembersNumber() + ")" + suffix);
		jToggleButtonGroupPhone.setToolTipText(prefix + LanguageBundle.getBundle().getString("Contact_GroupPhone")+ space
				+ LanguageBundle.getBundle().getString("Contact_GroupContainNumberPre") + manager.getGroupPhone().getMembersNumber() + space +LanguageBundle.getBundle().getString("Contact_GroupContainNumberSub") + suffix);
		jToggleButtonGroupTrash.setText(prefix + LanguageBundle.getBundle().getString("Contact_GroupTrash")
				+ "(" + manager.getGroupTrashBox().getMembersNumber() + ")" + suffix);
		jToggleButtonGroupTrash.setToolTipText(prefix + LanguageBundle.getBundle().getString("Contact_GroupTrash") + space 
				+ LanguageBundle.getBundle().getString("Contact_GroupContainNumberPre") + manager.getGroupTrashBox().getMembersNumber() + space + LanguageBundle.getBundle().getString("Contact_GroupContainNumberSub") + suffix);
		//适配N SIM Group
		if(SystemInfo.getCurrentTargetVersion() >= 1306){
			// Button i and SIM list entry i are paired by position, which holds because
			// initComponents created the buttons in SIM list order.
			for(int i = 0;i < mJToggleButtonSIMLists.size();i++){
				SimDetailInfo simDetailInfo = SystemInfo.getSimList().get(i);
				mJToggleButtonSIMLists.get(i).setText(prefix + simDetailInfo.getDisplayName() + "(" + 
						manager.getGroupByID(simDetailInfo.getSlotId()).getMembersNumber() + ")" + suffix);
				mJToggleButtonSIMLists.get(i).setToolTipText(prefix + simDetailInfo.getDisplayName() + space + LanguageBundle.getBundle().getString("Contact_GroupContainNumberPre") + 
						manager.getGroupByID(simDetailInfo.getSlotId()).getMembersNumber() + space + LanguageBundle.getBundle().getString("Contact_GroupContainNumberSub") + suffix);
			}
		}else if(SystemInfo.getCurrentTargetVersion() == 1){
			if(SystemInfo.isbSimGemini()){
				if(SystemInfo.isSim1Accessible()){
					mJToggleButtonSIMLists.get(0).setText(prefix+LanguageBundle.getBundle().getString("Contact_GroupSIM1")+"("+manager.getGroupSIM1().getMembersNumber()+")"+suffix);
					mJToggleButtonSIMLists.get(0).setToolTipText(prefix+LanguageBundle.getBundle().getString("Contact_GroupSIM1")+space+LanguageBundle.getBundle().getString("Contact_GroupContainNumberPre")+manager.getGroupSIM1().getMembersNumber()+space+LanguageBundle.getBundle().getString("Contact_GroupContainNumberSub")+suffix);
				}
				if(SystemInfo.isSim2Accessible()){
					mJToggleButtonSIMLists.get(1).setText(prefix+LanguageBundle.getBundle().getString("Contact_GroupSIM2")+"("+manager.getGroupSIM2().getMembersNumber()+")"+suffix);
					mJToggleButtonSIMLists.get(1).setToolTipText(prefix+LanguageBundle.getBundle().getString("Contact_GroupSIM2")+space+LanguageBundle.getBundle().getString("Contact_GroupContainNumberPre")+manager.getGroupSIM2().getMembersNumber()+space+LanguageBundle.getBundle().getString("Contact_GroupContainNumberSub")+suffix);
				}
			}else{
				if(mJToggleButtonSIMLists.isEmpty()){
					return;
				}
				mJToggleButtonSIMLists.get(0).setText(prefix+LanguageBundle.getBundle().getString("Contact_GroupSIM")+"("+manager.getGroupSIM1().getMembersNumber()+")"+suffix);
				mJToggleButtonSIMLists.get(0).setToolTipText(prefix+LanguageBundle.getBundle().getString("Contact_GroupSIM")+space+LanguageBundle.getBundle().getString("Contact_GroupContainNumberPre")+manager.getGroupSIM1().getMembersNumber()+space+LanguageBundle.getBundle().getString("Contact_GroupContainNumberSub")+suffix);
			}
		}else if(SystemInfo.getCurrentTargetVersion() >= 2){
			if(SystemInfo.isbSimGemini()){
				if(SystemInfo.isSim1Accessible()){
					mJToggleButtonSIMLists.get(0).setText(prefix+LanguageBundle.getBundle().getString("Contact_GroupSIMPre")+SystemInfo.getSim1Name()+"("+manager.getGroupSIM1().getMembersNumber()+")"+suffix);
					mJToggleButtonSIMLists.get(0).setToolTipText(prefix+LanguageBundle.getBundle().getString("Contact_GroupSIMPre")+SystemInfo.getSim1Name()+space+LanguageBundle.getBundle().getString("Contact_GroupContainNumberPre")+manager.getGroupSIM1().getMembersNumber()+space+LanguageBundle.getBundle().getString("Contact_GroupContainNumberSub")+suffix);
				}
				if(SystemInfo.isSim2Accessible()){
					mJToggleButtonSIMLists.get(1).setText(prefix+LanguageBundle.getBundle().getString("Contact_GroupSIMPre")+SystemInfo.getSim2Name()+"("+manager.getGroupSIM2().getMembersNumber()+")"+suffix);
					mJToggleButtonSIMLists.get(1).setToolTipText(prefix+LanguageBundle.getBundle().getString("Contact_GroupSIMPre")+SystemInfo.getSim2Name()+space+LanguageBundle.getBundle().getString("Contact_GroupContainNumberPre")+manager.getGroupSIM2().getMembersNumber()+space+LanguageBundle.getBundle().getString("Contact_GroupContainNumberSub")+suffix);
				}
			}else{
				if(mJToggleButtonSIMLists.isEmpty()){
					return;
				}
				mJToggleButtonSIMLists.get(0).setText(prefix+LanguageBundle.getBundle().getString("Contact_GroupSIM")+"("+manager.getGroupSIM1().getMembersNumber()+")"+suffix);
				mJToggleButtonSIMLists.get(0).setToolTipText(prefix+LanguageBundle.getBundle().getString("Contact_GroupSIM")+space+LanguageBundle.getBundle().getString("Contact_GroupContainNumberPre")+manager.getGroupSIM1().getMembersNumber()+space+LanguageBundle.getBundle().getString("Contact_GroupContainNumberSub")+suffix);
			}
		}
	}
	/**
	 * 检查分组项编辑情况
	 */
	private boolean checkEditingGroupName() {
		// stopCellEditing leads to saveEditingGroupName, which may send a rename request, so true
		// here means the edit was handed over, not that the rename has finished.
		if (bEditingGroupName) {
			if (jListGroupCellEditor.stopCellEditing()) return true;
			//需要重新编辑分组名称
			else return false;
		}
		return true;
	}

	/**
	 * 保存编辑的分组项的名称
	 */
	private void saveEditingGroupName() {
		//修改过分组项名称才需保存
		if (jListGroupCellEditor.isChanged()) {
			// The editor's index is the list row it was opened on in updateGroup, so the id comes
			// from that row even if the selection has moved since.
			String value = (String)jListGroupCellEditor.getCellEditorValue();
			long id = ((GroupEntry)(jListGroup.getModel().getElementAt(jListGroupCellEditor.getIndex()))).getGroupID();
			renameGroup(value, id);//保存分组名称
		}
	}

	/**
	 * 取消编辑的分组项的名称
	 */
	private void cancelEditingGroupName() {
		// The editor is a child component of the list, so removing it and repainting is what hides
		// it.
		jListGroup.remove(jListGroupCellEditor);
		jListGroup.repaint();
		bEditingGroupName = false;
		enableGroupOperations(true);
		jListGroupCellEditor.setIsEditing(false);

		//如果切换了自定义分组，则修改相应的列表内容
		Object obj = jListGroup.getSelectedValue();
		// The click that cancelled the rename may have selected another row; if it is a group, the
		// view switches to it now.
		if (obj instanceof GroupEntry) {
			changeGroup(jListGroup.getSelectedIndex() + COMMON_GROUP_NUMBER);
		}
	}
	/**
	 * 获取当前表格中所有选择的联系人项的Model索引
	 */
	public ArrayList<Integer> getAllSelectedContactModelIndex() {
		ArrayList<Integer> selectedModelIndices = new ArrayList<Integer>();
		// Walks the visible rows in order and reads the checkbox in model column 0; the result
		// holds model indices in view order, e.g. if view row 0 is model row 3 and is checked, it
		// starts with 3.
		for (int i = 0; i < jTableContacts.getRowCount(); i ++) {
			//选择项
			if ((Boolean)jTableContacts.getModel().getValueAt(jTableContacts.getRowSorter().convertRowIndexToModel(i), 0)) {
				selectedModelIndices.add(jTableContacts.getRowSorter().convertRowIndexToModel(i));
			}
		}
		return selectedModelIndices;
	}
	/**
	 * 获取当前表格中所有选择的联系人项的View索引
	 */
	public ArrayList<Integer> getAllSelectedContactViewIndex() {
		ArrayList<Integer> selectedTableIndices = new ArrayList<Integer>();
		for (int i = 0; i < jTableContacts.getRowCount(); i ++) {
			//选择项
			if ((Boolean)jTableContacts.getModel().getValueAt(jTableContacts.getRowSorter().convertRowIndexToModel(i), 0)) {
				// Same scan as getAllSelectedContactModelIndex but keeps view indices, which
				// clearTrashBox converts back one at a time.
				selectedTableIndices.add(i);
			}
		}
		return selectedTableIndices;
	}
	/**
	 * 设置全局Select All选择框的值，并相应设置删除按钮的状态
	 * @param bSelectedAll
	 */
	public void setTableSelectAll(boolean bSelectedAll) {
		// Each toolbar may still be unset if this runs before initMenuPanel, hence the null
		// checks.
		if(jPanelContactTableMenu != null){
			jPanelContactTableMenu.enableDeleteAndChangeGroupBtns(bSelectedAll);
		}
		if(jPanelContactTrashBoxTableMenu != null){
			jPanelContactTrashBoxTableMenu.enableRestoreButton(bSelectedAll);
			jPanelContactTrashBoxTableMenu.enableClearButton(bSelectedAll);
		}
	}
	/**
	 * 断开连接后清除数据
	 */
	public void clearData() {
		// All state flags return to their defaults before the data goes, so no pending edit or
		// rollback affects the next connection.
		bEditingGroupName = false;
		bEditingContact = false;
		bClearListSelection = false;
		bRollbackSelected = false;
		bReturnByClickGroup = false;
		bDeletingContacts = false;
		bRemovingSIMCard = false;

		manager.clearData();
		jPopupMenuGroups.removeAll();
		hashMapMenuItem2GroupID.clear();
		hashMapGroupID2MenuItem.clear();
		// Cancelling the editor runs cancelEditingGroupName, which detaches the inline editor from
		// the list.
		jListGroupCellEditor.cancelCellEditing();
		((DefaultListModel)jListGroup.getModel()).removeAllElements();
		((JTableContactModel)jTableContacts.getModel()).getDataVector().removeAllElements();
		((JTableContactModel)jTableContacts.getModel()).fireTableDataChanged();
	}
	/**
	 * 清空垃圾箱
	 */
	public void clearTrashBox() {
		ArrayList<Integer> selectedIndices = getAllSelectedContactViewIndex();
		GroupEntry trash = getGroupTrash();
		// Selected view rows are converted to model rows one by one and their contacts removed
		// from the trash group; the table is rebuilt only after all removals.
		for (int i = selectedIndices.size() - 1; i >= 0; i--) {
			int indexInModel = jTableContacts.getRowSorter().convertRowIndexToModel(selectedIndices.get(i));
			ContactEntry temp = getContactTable().getContactEntryByRowIndex(indexInModel);
			trash.removeMember(temp);
		}
		refreshContactTable();
		jTableContacts.repaint();
		jListGroup.repaint();
	}
	/**
	 * 开始获取所有联系人
	 */
	public void startGetAllContacts() {
		// The result arrives later through getAllContactDone.
		manager.refreshAllContacts();
	}

	@Override
	public void getAllContactDone(GetAllContactsEvent event) {
		MyLogger.log(Level.INFO, "已获取所有联系人");
		// Builds the custom group list once the manager holds all contacts; the list model is
		// appended to here, so clearing it is left to clearData or removeAllGroups.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				//获取所有联系人完成后，该操作实现对分组信息进行更新
				//********************以下代码对分组进行过滤处理********************//
		  if(jPanelContactTableMenu != null){
			  if(manager.getGroupList().size() > 0){
				  jPanelContactTableMenu.setHasGroup(true);
			  }else{
				  jPanelContactTableMenu.setHasGroup(false);
			  }
			// With the per-SIM group feature the list gets a header row per account followed by
			// its groups: phone groups first, then each SIM in turn.
			if(FeatureOptionControl.CONTACT_N_USIMGROUP!=0){
				//增加Phone 分组
				setPhoneGroups();
				//设置SIM 分组
				if(SystemInfo.getCurrentTargetVersion() >= 1306){
				    setSIMGroups();
				}else{
					//1306以前
				    setSIM0Groups();
				    setSIM1Groups();
				}
				}else {
					// Without the feature the groups are listed flat in manager order, each with
					// its menu item.
					for (int i = 0; i < manager.getGroupList().size(); i++) {
						listModelGroup.addElement(manager.getGroupList().get(i));
						addGroupMenuItem(manager.getGroupList().get(i)
								.getGroupID(), manager.getGroupList().get(i).getGroupName());
					}
				}
				countGroup = manager.getGroupList().size();
				refreshCommonGroup();
				// Switching to phone after the list is built sets the buttons, toolbar and table
				// for the freshly loaded data.
				changeToGroupPhone();//切换到手机分组
				jToggleButtonGroupPhone.validate();
				jToggleButtonGroupPhone.repaint();
				//加载SIM卡按钮
				updateSIMButton(SystemInfo.isSim1Accessible(),SystemInfo.isSim2Accessible());
			}
			}
		});
	}
	/**
	 * 更新Phone分组
	 */
	private void setPhoneGroups(){
		// The first pass only checks whether any phone or tablet group exists, so the header is
		// added once and only when groups follow it.
		boolean hasPhoneGroup = false;
		//查看是否有群组
		for(int i = 0;i < manager.getGroupList().size();i++){
	      GroupEntry entry = manager.getGroupList().get(i);	
		  if(entry.getAccountName().endsWith("Phone") || entry.getAccountName().endsWith("Tablet")){
			  hasPhoneGroup = true;
		  }
		}
		if(hasPhoneGroup){
			listModelGroup.addElement(LanguageBundle.getBundle().getString("Contact_DialogPhoneGroup"));
			//列出Phone分组成员
			for (int i = 0; i < manager.getGroupList().size(); i++) {
				GroupEntry entry = manager.getGroupList().get(i);
				// Account names are matched by suffix, so any name ending in "Phone" or "Tablet"
				// joins this section.
				if(!entry.getAccountName().endsWith("Phone") && !entry.getAccountName().endsWith("Tablet"))continue;
				listModelGroup.addElement(manager.getGroupList().get(i));
				addGroupMenuItem(manager.getGroupList().get(i)
						.getGroupID(), manager.getGroupList().get(i).getGroupName());
			}
		}
	}
	/**
	 * 设置SIM0卡分组
	 */
	private void setSIM0Groups(){
		boolean hasSIM0Group = false;
		//查看是否有群组
		for(int i = 0;i < manager.getGroupList().size();i++){
	      GroupEntry entry = manager.getGroupList().get(i);	
		  // Groups of account USIM0 belong to the first SIM and get SystemInfo's SIM1 name as
		  // their header.
		  if(entry.getAccountName().endsWith("USIM0")){
			  hasSIM0Group = true;
		  }
		}
		if(hasSIM0Group){
			listModelGroup.addElement(SystemInfo.getSim1Name());
			//列出SIM卡分组成员
			for (int i = 0; i < manager.getGroupList().size(); i++) {
				GroupEntry entry = manager.getGroupList().get(i);
				if(!entry.getAccountName().endsWith("USIM0"))continue;
				listModelGroup.addElement(manager.getGroupList().get(i));
				addGroupMenuItem(manager.getGroupList().get(i)
						.getGroupID(), manager.getGroupList().get(i).getGroupName());
			}
		}
	}
	/**
	 * 设置SIM1卡分组
	 */
	private void setSIM1Groups(){
		boolean hasSIM1Group = false;
		//查看是否有群组
		for(int i = 0;i < manager.getGroupList().size();i++){
	      GroupEntry entry = manager.getGroupList().get(i);	
		  // Groups of account USIM1 belong to the second SIM and get SystemInfo's SIM2 name as
		  // their header.
		  if(entry.getAccountName().endsWith("USIM1")){
			  hasSIM1Group = true;
		  }
		}
		if(hasSIM1Group){
			listModelGroup.addElement(SystemInfo.getSim2Name());
			//列出SIM卡分组成员
			for (int i = 0; i < manager.getGroupList().size(); i++) {
				GroupEntry entry = manager.getGroupList().get(i);
				if(!entry.getAccountName().endsWith("USIM1"))continue;
				listModelGroup.addElement(manager.getGroupList().get(i));
				addGroupMenuItem(manager.getGroupList().get(i)
						.getGroupID(), manager.getGroupList().get(i).getGroupName());
			}
		}
	}
	/**
	 * 适配更新Sim group
	 */
	private void setSIMGroups() {
		for(SimDetailInfo simDetailInfo : SystemInfo.getSimList()){
			boolean hasSIMGroup = false;
			// Each SIM's groups are found by the account name "USIM" followed by its slot id, e.g.
			// slot 1 gives "USIM1", and listed under the SIM's display name.
			String usimAccountName = "USIM"+simDetailInfo.getSlotId();
			//查看是否有群组
			for(int i = 0;i < manager.getGroupList().size();i++){
				GroupEntry entry = manager.getGroupList().get(i);	
				if(entry.getAccountName().endsWith(usimAccountName)){
					hasSIMGroup = true;
					break;
				}
			}
			if(hasSIMGroup){
				listModelGroup.addElement(simDetailInfo.getDisplayName());
				//列出SIM卡分组成员
				for (int i = 0; i < manager.getGroupList().size(); i++) {
					GroupEntry entry = manager.getGroupList().get(i);
					if(!entry.getAccountName().endsWith(usimAccountName))continue;
					listModelGroup.addElement(manager.getGroupList().get(i));
					addGroupMenuItem(manager.getGroupList().get(i).getGroupID(), manager.getGroupList().get(i).getGroupName());
				}
			}
		}
	}

	/**
	 * 导入联系人
	 * @param contacts
	 */
	public void importContacts(ArrayList<RawContact> contacts) {
		MyLogger.log(Level.INFO, "导入联系人");
		// Completion is reported through importContactsDone, or importContactsPrepareFail if
		// preparation fails.
		manager.importContacts(contacts);
	}

	@Override
	public void importContactsDone() {
		MyLogger.log(Level.INFO, "导入联系人完成");
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// Both widgets are checked for null before refreshing, and the waiting dialog is
				// closed afterwards.
				if (jTableContacts != null) refreshContactTable();
				if (jListGroup != null) refreshGroup();
				JDialogWaiting.stopWaiting();
			}
		});
	}

	@Override
	public void importContactsPrepareFail() {
		MyLogger.log(Level.INFO, "导入联系人准备失败");
		// Shown on the thread that delivers the callback, without invokeLater.
		JDialogAPSTOption.showErrorMessage(LanguageBundle.getBundle().getString("Contact_ImportFail"));
	}
	/**
	 * 添加联系人
	 * @param contact
	 */
	public void addContact(RawContact contact) {
		MyLogger.log(Level.INFO, "添加联系人");
		// The waiting dialog stays up until addContactDone closes it on the detail-panel path.
		JDialogWaiting.startWaiting(0, LanguageBundle.getBundle().getString("Contact_SaveContact"), null);
		manager.addContact(contact);
	}

	@Override
	public void addContactDone(final ChangeContactEvent event) {
		MyLogger.log(Level.INFO, "添加联系人完成");
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				//按钮触发
				if (event.getFromFeature() == 16) {
					jPanelContactDetail.addContactDone(event.isSuccessful(), event.getUpdateContact());
					if (event.isSuccessful()) {
						ContactEntry contactEntry = jPanelContactDetail.getContactEntry();
						// The new contact is filed by source location: -1 goes to the phone group
						// and to every listed custom group whose id is among its memberships, 0
						// goes to the SIM1 group, and any other n goes to manager group id n - 1,
						// e.g. 2 goes to group id 1.
						switch (contactEntry.getRawContact().getSourceLocation()) {
							case -1:
							for (int j = 0; j < contactEntry.getGroupMemberships().size(); j ++) {
								long groupID = contactEntry.getGroupMemberships().get(j).getGroupId();
								for (int k = 0; k < jListGroup.getModel().getSize(); k ++) {
									Object obj = jListGroup.getModel().getElementAt(k);
									if (obj instanceof GroupEntry) {
										GroupEntry group = (GroupEntry)obj;
										if (group.getGroupID() == groupID) group.addMember(contactEntry);
									}
								}
							}
							manager.getGroupPhone().addMember(contactEntry);
							break;
							case 0:
							manager.getGroupSIM1().addMember(contactEntry);
							break;
						default:
							manager.getGroupByID(contactEntry.getRawContact().getSourceLocation()-1).addMember(contactEntry);
						}
						int index = 0;//当前表格的索引
						// If the editor was left by clicking another group, indexCurrentGroup
						// already points there, so the table is rebuilt for the group the contact
						// was edited in.
						if (bReturnByClickGroup) index = indexLastGroup;
						else index = indexCurrentGroup;
						bReturnByClickGroup = false;
						//重新获取表格的显示内容
						GroupEntry selectedGroup = getGroup(index);
						JTableContactModel model = new JTableContactModel();
						model.addContacts(selectedGroup.getMembers());
						//给ContactTable设置Model
						if (index == GROUP_PHONE) {
							jTableContacts.setContactTableModel(model, true);
						} else {
							jTableContacts.setContactTableModel(model, false);
						}
						// The editor toolbar is pointed at the saved contact's model row in the
						// rebuilt table.
						jPanelContactDetailMenu.setEditContactEntry(jTableContacts.convertRowIndexToModel(indexTableEditContact), contactEntry);
						refreshGroup();
					}
					// The dialog is closed whether or not the save succeeded.
					JDialogWaiting.stopWaiting();
				} else if (event.isSuccessful()) {
					ContactEntry contactEntry = new ContactEntry();
					contactEntry.setRawContact(event.getUpdateContact());
					// Same filing by source location as the detail-panel path, applied to a new
					// ContactEntry wrapping the returned raw contact.
					switch (contactEntry.getRawContact().getSourceLocation()) {
						case -1:
					for (int j = 0; j < contactEntry.getGroupMemberships().size(); j ++) {
						long groupID = contactEntry.getGroupMemberships().get(j).getGroupId();
						for (int k = 0; k < jListGroup.getModel().getSize(); k ++) {
							Object obj = jListGroup.getModel().getElementAt(k);
							if (obj instanceof GroupEntry) {
								GroupEntry group = (GroupEntry)obj;
								if (group.getGroupID() == groupID) group.addMember(contactEntry);
							}
						}
					}
					manager.getGroupPhone().addMember(contactEntry);
					break;
						case 0:
					manager.getGroupSIM1().addMember(contactEntry);
					break;
						default:
							manager.getGroupByID(contactEntry.getRawContact().getSourceLocation()-1).addMember(contactEntry);
					}
					//适配当前联系人分组
					GroupEntry selectedGroup = getGroup(indexCurrentGroup);
					JTableContactModel model = new JTableContactModel();
					model.addContacts(selectedGroup.getMembers());
					if(model.getRowCount() == 0){
						showEmptyLable();
					}else{
						hideEmptyLable();
					}
					//给ContactTable设置Model
					if (indexCurrentGroup == GROUP_SIM1 || indexCurrentGroup == GROUP_SIM2) {
						jTableContacts.setContactTableModel(model, false);//不允许设置Group
					} else {
						jTableContacts.setContactTableModel(model, true);//允许设置Group
					}
					//更新常用分组
					refreshCommonGroup();
					jListGroup.repaint();
				}
			}
		});
	}
	/**
	 * 处理详情界面删除联系人
	 */
	public void deleteOnDetailPanel(ArrayList<Integer> selectedIndices,ArrayList<ContactEntry> contacts) {
		// The table is shown again right away, without waiting for the delete result;
		// deleteContactsDone refreshes it later.
		deleteContacts(selectedIndices, contacts);//删除联系人
		resetEditingStatus();
		loadContactTablePanel();//加载表格主界面
	}
	/**
	 * 删除联系人
	 * @param selectedIndices 保存选择的联系人的索引的ArrayList
	 */
	public void deleteContacts(ArrayList<Integer> selectedIndices,ArrayList<ContactEntry> contacts) {
		MyLogger.log(Level.INFO, "删除联系人");
		// While the delete runs, the flag is passed to the detail panel whenever the editor is
		// asked to close.
		bDeletingContacts = true;
		// Result i of the delete reply belongs to model index i of this list, so it must keep the
		// same order as the contacts sent.
		deletedContactModelIndices = selectedIndices;
		// The first argument scales with the batch, e.g. 3 contacts give 300.
		JDialogWaiting.startWaiting(contacts.size() * 100, LanguageBundle.getBundle().getString("Contact_DeleteContactWaiting"), null);
		manager.deleteContact(contacts);
	}
	@Override
	public void deleteContactsDone(final ChangeContactEvent event) {
		// Cleared on the calling thread before the UI work is posted.
		bDeletingContacts = false;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (event.isSuccessful()) {
					//操作是否有部分失败
					int count = event.getDeletedResults().length;
					//倒序处理索引，得到删除、添加、替换联系人的索引
					for (int i = event.getDeletedResults().length - 1; i >= 0; i --) {
						if (event.getDeletedResults()[i]) {
							count --;
							// The stored model index is read against the current table model,
							// which still holds the rows the delete was started from.
							int rowIndex = deletedContactModelIndices.get(i);
							ContactEntry contact = jTableContacts.getContactEntryByRowIndex(rowIndex);
							// Each deleted contact moves to the trash: -1 leaves the phone group
							// and its listed custom groups, 0 leaves group id 0, and any other n
							// leaves group id n - 1; SIM contacts only leave custom groups when
							// the per-SIM group feature is on.
							switch (contact.getRawContact().getSourceLocation()) {
								case -1:
							manager.getGroupPhone().removeMember(contact);
							manager.getGroupTrashBox().addMember(contact);
							//更新分组成员
							for (int j = 0; j < contact.getGroupMemberships().size(); j ++) {
								long groupID = contact.getGroupMemberships().get(j).getGroupId();
								for (int k = 0; k < jListGroup.getModel().getSize(); k ++) {
									Object obj = jListGroup.getModel().getElementAt(k);
									if (obj instanceof GroupEntry) {
										GroupEntry group = (GroupEntry)obj;
										if (group.getGroupID() == groupID) group.removeMember(contact);
									}
								}
							}
							break;
								case 0:
							manager.getGroupByID(0).removeMember(contact);
							manager.getGroupTrashBox().addMember(contact);
							if(FeatureOptionControl.CONTACT_N_USIMGROUP != 0){
								//更新分组成员
								for (int j = 0; j < contact.getGroupMemberships().size(); j ++) {
									long groupID = contact.getGroupMemberships().get(j).getGroupId();
									for (int k = 0; k < jListGroup.getModel().getSize(); k ++) {
										Object obj = jListGroup.getModel().getElementAt(k);
										if (obj instanceof GroupEntry) {
											GroupEntry group = (GroupEntry)obj;
											if (group.getGroupID() == groupID) group.removeMember(contact);
										}
									}
								}
							}
							break;
						default:
							manager.getGroupByID(contact.getRawContact().getSourceLocation()-1).removeMember(contact);
							manager.getGroupTrashBox().addMember(contact);
							if(FeatureOptionControl.CONTACT_N_USIMGROUP != 0){
								//更新分组成员
								for (int j = 0; j < contact.getGroupMemberships().size(); j ++) {
									long groupID = contact.getGroupMemberships().get(j).getGroupId();
									for (int k = 0; k < jListGroup.getModel().getSize(); k ++) {
										Object obj = jListGroup.getModel().getElementAt(k);
										if (obj instanceof GroupEntry) {
											GroupEntry group = (GroupEntry)obj;
											if (group.getGroupID() == groupID) group.removeMember(contact);
										}
									}
								}
							}
						}
					}
					}
					//从分组中删除或替换联系人，重置选项个数为0，不显示删除按钮
					jTableContacts.resetSelectedCount();

					//更新常用分组
					refreshGroup();
					refreshContactTable();//刷新Table
					JDialogWaiting.stopWaiting();
					// Partial failures show one message; the stored indices are cleared only on
					// failure paths.
					if(count != 0)
					{
						MyLogger.log(Level.INFO, "删除联系人失敗");
						JDialogAPSTOption.showErrorMessage(LanguageBundle.getBundle().getString("Contact_DeletePartFail"));
						deletedContactModelIndices.clear();
					}
					else
					{
						MyLogger.log(Level.INFO, "删除联系人成功");
					}
				} else {
					// 删除失败
					 MyLogger.log(Level.INFO, "删除联系人失敗");
					 JDialogWaiting.stopWaiting();
					 JDialogAPSTOption.showErrorMessage(LanguageBundle.getBundle().getString("Contact_DeleteFail"));
					 deletedContactModelIndices.clear();
				}
			}
		});
	}
	/**
	 * 更新联系人
	 * @param oldContact
	 * @param newContact
	 */
	public void updateContact(RawContact oldContact, RawContact newContact) {
		MyLogger.log(Level.INFO, "更新联系人");
		// The dialog is closed by updateContactDone.
		JDialogWaiting.startWaiting(0, LanguageBundle.getBundle().getString("Contact_SaveContact"), null);
		manager.updateContact(oldContact, newContact);
	}
	@Override
	public void updateContactDone(final ChangeContactEvent event) {
		MyLogger.log(Level.INFO, "更新联系人完成");
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// The detail panel handles the result, success or failure.
				jPanelContactDetail.updateContactDone(event.isSuccessful(), event.getUpdateContact());
				JDialogWaiting.stopWaiting();
			}
		});
	}
	/**
	 * 添加组
	 */
	private void addGroup() {
		MyLogger.log(Level.INFO, "Contact Group Number:"+countGroup);
		MyLogger.log(Level.INFO, "添加组");
		//增加动态可选SIM添加功能
		if(FeatureOptionControl.CONTACT_N_USIMGROUP != 0){
			// With the per-SIM group feature a dialog collects the new group's details; otherwise
			// a group with the default localized name is requested right away behind a waiting
			// dialog.
			JDialogAddNewGroup addNewGroup = new JDialogAddNewGroup(JDialogParent.getDialogParent(), true, manager);
			addNewGroup.setVisible(true);
		}else{
			JDialogWaiting.startWaiting(0, LanguageBundle.getBundle().getString("Contact_AddGroup"), null);
			manager.addGroup(LanguageBundle.getBundle().getString("Contact_GroupNew"));
		}
	}
	@Override
	public void addGroupDone(final ChangeGroupEvent event) {
		MyLogger.log(Level.INFO, "添加分组完成");
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (event.isSuccessful()) {
					// With the per-SIM group feature the new group is inserted where its account
					// section sits: tmpIndex is its position in the manager list and duplicate
					// collects the other account names seen before it, one per header row above
					// it.
					int index = 0;
					//适配SIM动态添加
					if(FeatureOptionControl.CONTACT_N_USIMGROUP != 0){
						HashSet<String> duplicate = new HashSet<String>();//保存账号
						int tmpIndex = 0;//暂存分组索引
						//确定正确插入的位置
						for(int i = 0;i < manager.getGroupList().size();i++){
							GroupEntry entry = manager.getGroupList().get(i);
							if(event.getAddGroupEntry().getGroupID() == entry.getGroupID()){
								tmpIndex = i;
								break;
							}
							if(!event.getAddGroupEntry().getAccountName().equals(entry.getAccountName())){
								duplicate.add(entry.getAccountName());
							}
						}
						//添加到指定的位置
						GroupEntry newEntry = event.getAddGroupEntry();
						boolean hasSameGroup = false;
						//处理分组中是否有重复账号分组
						for(int i = 0;i < manager.getGroupList().size();i++){
							if(newEntry.getAccountName().equals(manager.getGroupList().get(i).getAccountName()) 
									&& manager.getGroupList().get(i).getGroupID() != newEntry.getGroupID()){
								hasSameGroup = true;
							}
						}
						//插入的位置=索引+账号分组数目
						if(hasSameGroup){
							// Another group of the same account already has a header, so only the
							// group row goes in, at tmpIndex + headers + 1, e.g. manager list [P1,
							// P2, S1, new] with P being Phone and S and new USIM0 gives 3 + 1 + 1
							// = 5, right after S1 in [PhoneHdr, P1, P2, SimHdr, S1].
							index = tmpIndex + duplicate.size() + 1;
							((DefaultListModel)jListGroup.getModel()).insertElementAt(newEntry, index);
						}else{
							String groupLable = null;
							if(SystemInfo.getCurrentTargetVersion() >= 1306){
								String accountName  = newEntry.getAccountName();
								if(accountName.equals("Phone") || accountName.endsWith("Tablet")){
									groupLable = LanguageBundle.getBundle().getString("Contact_DialogPhoneGroup"); 
								}else if(accountName.startsWith("USIM")){
									// With target version 1306 or later the last character of a
									// USIM account name is read as the slot id, e.g. "USIM1" gives
									// 1, and that SIM's display name becomes the header.
									index = Integer.parseInt(accountName.substring(accountName.length() - 1, accountName.length()));
									for(SimDetailInfo simDetailInfo : SystemInfo.getSimList()){
										if(index == simDetailInfo.getSlotId()){
											groupLable = simDetailInfo.getDisplayName();
										}
									}
								}
							}else{
								if(newEntry.getAccountName().equals("Phone") || newEntry.getAccountName().endsWith("Tablet")){
									groupLable = LanguageBundle.getBundle().getString("Contact_DialogPhoneGroup"); 
								}else if(newEntry.getAccountName().equals("USIM0")){
									groupLable = SystemInfo.getSim1Name(); 
								}else if(newEntry.getAccountName().equals("USIM1")){
									groupLable = SystemInfo.getSim2Name();
								}
							}
							// A first group of its account needs a header too: the header goes at
							// tmpIndex + headers and the group right after, e.g. tmpIndex 3 with
							// two headers above puts the header at 5 and the group at 6.
							index = tmpIndex + duplicate.size() + 1;
							if(tmpIndex == 0){
								((DefaultListModel)jListGroup.getModel()).add(tmpIndex, groupLable);
								((DefaultListModel)jListGroup.getModel()).add(tmpIndex + 1,newEntry);
							}else{
								((DefaultListModel)jListGroup.getModel()).insertElementAt(groupLable, tmpIndex + duplicate.size());
								((DefaultListModel)jListGroup.getModel()).insertElementAt(newEntry, index);
							}
						}
					}else{//适配Non SIM group
					//添加至分组列表的末尾
					((DefaultListModel)jListGroup.getModel()).addElement(event.getAddGroupEntry());
					// Without the feature the group is appended, so its row is the last one.
					index = jListGroup.getModel().getSize() - 1;
					}
					invalidate();
					validate();
					//更新联系人表格
					jListGroup.setSelectedIndex(index);
					jListGroup.ensureIndexIsVisible(index);
					//设置群组按钮可用
					jPanelContactTableMenu.setHasGroup(true);
					//添加分组
					addGroupMenuItem(event.getAddGroupEntry().getGroupID(), event.getAddGroupEntry().getGroupName());
					countGroup++;
				} else {
					JDialogAPSTOption.showErrorMessage(LanguageBundle.getBundle().getString("Contact_AddGroupFail"));
				}
				// Closes the waiting dialog started in addGroup; after the feature dialog path
				// nothing here started one.
				JDialogWaiting.stopWaiting();
			}
		});
	}
	/**
	 * 删除组
	 */
	private void deleteGroup(int index) {
		MyLogger.log(Level.INFO, "删除组");
		//如果没有自定义分组，则返回
		if (indexCurrentGroup < COMMON_GROUP_NUMBER) {
			return;
		}
		if (jListGroup.getModel().getSize() < index) {
			return;
		}
		// System groups are refused before the confirmation prompt appears.
		if (((GroupEntry)jListGroup.getModel().getElementAt(index)).isSystemGroup()) {
			JDialogAPSTOption.showWarningMessage(LanguageBundle.getBundle().getString("Contact_DeleteSystemGroup"));
			return;
		}
		if (JDialogAPSTOption.OK_OPTION !=
			JDialogAPSTOption.showConfirmMessage(LanguageBundle.getBundle().getString("Contact_ConfirmDeleteGroup"))) {
			return;
		}
		JDialogWaiting.startWaiting(0, LanguageBundle.getBundle().getString("Contact_DeleteGroup"), null);
		long[] deletedGroupIDArray = new long[1];
		GroupEntry deleteEntry = (GroupEntry)jListGroup.getModel().getElementAt(index);
		deletedGroupIDArray[0] = deleteEntry.getGroupID();
		//增加动态可选SIM添加功能
		if(FeatureOptionControl.CONTACT_N_USIMGROUP != 0){
			// USIM groups are sent with a Group description of account name, type and title
			// besides the id; other groups send only the id.
			if(deleteEntry.getAccountType().equals("USIM Account")){
				ArrayList<Group> groulist = new ArrayList<Group>();
				Group group = new Group();
				group.setAccount_name(deleteEntry.getAccountName());
				group.setAccount_type(deleteEntry.getAccountType());
				group.setTitle(deleteEntry.getGroupName());
				groulist.add(group);
				manager.deleteGroup(deletedGroupIDArray,groulist);		
			}else{
			   manager.deleteGroup(deletedGroupIDArray);
			}
		}else{
			manager.deleteGroup(deletedGroupIDArray);
		}
	}
	@Override
	public void deleteGroupDone(final ChangeGroupEvent event) {
		MyLogger.log(Level.INFO, "删除分组完成");
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// Success needs both the event flag and the first per-group result, since exactly
				// one group id was sent.
				if (event.isSuccessful() && event.getDeletedResults()[0]) {
						// The deleted row is taken from the current group, which is still the
						// group selected when deleteGroup ran because the waiting dialog stays up
						// until this callback.
						int index = getCurrentCustomGroupIndex();
						long groupID = ((GroupEntry)((DefaultListModel)jListGroup.getModel()).getElementAt(index)).getGroupID();
						//将所属分组为当前组的联系人删除该分组的分组项
						for (ContactEntry entry: ((GroupEntry)((DefaultListModel)jListGroup.getModel()).getElementAt(index)).getMembers()) {
							// Members drop their membership in the deleted group so they no longer
							// point at it.
							entry.deleteGroupMembership(groupID);
						}
						//删除分组项菜单项
						removeGroupMenuItem(groupID);
						countGroup--;
						//适配删除没有SIM卡标签的分组 
						if(FeatureOptionControl.CONTACT_N_USIMGROUP != 0){
							boolean hasSameGroups = false;
							//寻找删除的分组
							GroupEntry deleteEntry = null;
							// The manager list is searched before its entry is removed at the end
							// of this method, so the deleted group is still found here.
							for(GroupEntry entry : manager.getGroupList()){
								if(entry.getGroupID() == groupID){
									deleteEntry = entry;
									break;
								}
							}
							//处理带有常规分组的群组
							for(int i = 0;i < manager.getGroupList().size();i++){
								if(deleteEntry.getAccountName().equals(manager.getGroupList().get(i).getAccountName()) 
										&& manager.getGroupList().get(i).getGroupID() != deleteEntry.getGroupID()){
									hasSameGroups = true;
								}
							}
							//判断移除分组
							if(hasSameGroups){
								((DefaultListModel)jListGroup.getModel()).remove(index);
							}else{
								//同时移除分组标签
								((DefaultListModel)jListGroup.getModel()).remove(index);
								((DefaultListModel)jListGroup.getModel()).remove(index - 1);
							}
						}else{
							//常规销毁分组
						    ((DefaultListModel)jListGroup.getModel()).remove(index);
						}
						invalidate();
						validate();
						// 检查移去删除组后组列表是否为空
						if(jListGroup.getModel().getSize() == 0){
							jPanelContactTableMenu.setHasGroup(false);
							jToggleButtonGroupPhone.setSelected(true);
							changeToGroupPhone();
						}else if (index < jListGroup.getModel().getSize()) {
							Object obj = jListGroup.getModel().getElementAt(index);
							// If a header now sits at the old position, the group right below it
							// is selected instead.
							if(!(obj instanceof GroupEntry)) {
								index ++;
							}
							jListGroup.setSelectedIndex(index);
							jListGroup.ensureIndexIsVisible(index);

						} else {
							// Past the end, the previous row is selected; if a header was removed
							// too, one more step back is needed, e.g. [H0, a, H1, b] deleting b
							// leaves size 2, index 3 becomes 2, equals the size, and becomes 1,
							// which selects a.
							index --;
							if (index == jListGroup.getModel().getSize()) {
								index --;
							}
							jListGroup.setSelectedIndex(index);
							jListGroup.ensureIndexIsVisible(index);
						}
						// The manager's list drops the group only after the UI no longer needs its
						// data.
						for (GroupEntry entry : manager.getGroupList()) {
							if (entry.getGroupID() == groupID) {
								manager.getGroupList().remove(entry);
								break;
							}
						}
				} else {
					JDialogAPSTOption.showErrorMessage(LanguageBundle.getBundle().getString("Failed to delete group"));
				}
				JDialogWaiting.stopWaiting();
			}
		});
	}
	/**
	 * 更新分组
	 * @param index
	 */
	private void updateGroup(int index) {
		// System groups cannot be renamed; index is a list row.
		if (((GroupEntry)jListGroup.getModel().getElementAt(index)).isSystemGroup()) {
			JDialogAPSTOption.showWarningMessage(LanguageBundle.getBundle().getString("Contact_EditSystemGroup"));
			return;
		}
		enableGroupOperations(false);//当前在编辑状态，禁用所有分组按钮
		String name = ((GroupEntry)jListGroup.getModel().getElementAt(index)).getGroupName();//获取分组名称
		Rectangle bounds = jListGroup.getCellBounds(index, index);//获取目标分组项的边界
		// The editor is placed over the row's cell as a child of the list, so it scrolls with the
		// list and covers the row text.
		jListGroupCellEditor.setBounds(bounds);//设置分组项的边界
		jListGroup.add(jListGroupCellEditor);
		jListGroupCellEditor.init(jListGroup, name, index);//根据分组名称自动初始化分组项
		jListGroupCellEditor.validate();
		jListGroup.repaint();
		// Set after the editor is in place, so list clicks from now on commit the rename instead
		// of switching group.
		bEditingGroupName = true;
	}
	/**
	 * 修改分组名称
	 * @param newName
	 * @param id
	 */
	private void renameGroup(String newName, long id) {
		MyLogger.log(Level.INFO, "更名组");
		GroupEntry entry = null;
		//适配SIM名称重复问题
		if(FeatureOptionControl.CONTACT_N_USIMGROUP != 0){
			// With the per-SIM group feature, a name already used by another group of the same
			// account is refused: a tip is shown, the editor stays open and no request is sent.
			int repetitionNum=-1;
			List<GroupEntry> tmpList = manager.getGroupList();
			for(int i=0;i<tmpList.size();i++)
			{
				if(tmpList.get(i).getGroupID()==id)
				{
					entry = tmpList.get(i);
				}
			}
			
			for(int i=0;i<tmpList.size();i++)
			{
				if(tmpList.get(i).getGroupID()!=id && tmpList.get(i).getGroupName().equals(newName) && tmpList.get(i).getAccountName().equals(entry.getAccountName())){
								repetitionNum=0;
					}
			}
			if(repetitionNum==0)
			{
				JDialogAPSTOption.showTipMessage(LanguageBundle.getBundle().getString("Contact_GroupNameExists"));
					jListGroupCellEditor.setIsEditing(true);
				return;
			}
		}   
		
		JDialogWaiting.startWaiting(0, LanguageBundle.getBundle().getString("Contact_RenameGroup"), null);
		//适配SIM名称重复问题
		if(FeatureOptionControl.CONTACT_N_USIMGROUP != 0){
			// USIM groups are renamed through a Group carrying id, new title, account name and
			// type, plus the old name; other groups by new name and id.
			if(entry.getAccountType().equals("USIM Account")){
				Group updateGroup = new Group();
				updateGroup.setId(id);
				updateGroup.setTitle(newName);
				updateGroup.setAccount_name(entry.getAccountName());
				updateGroup.setAccount_type(entry.getAccountType());
				manager.renameGroup(updateGroup,entry.getGroupName());
			}else{
				manager.renameGroup(newName, id);
			}
	   }else{	
	      manager.renameGroup(newName, id);
	   }
		// Editing is marked finished as soon as the request is sent; bEditingGroupName itself is
		// cleared in renameGroupDone.
		jListGroupCellEditor.setIsEditing(false);
	}
	@Override
	public void renameGroupDone(final ChangeGroupEvent event) {
		MyLogger.log(Level.INFO, "更名分组完成");
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (event.isSuccessful()) {
					// The new name and row come from the editor, so it must keep its value and
					// index until this callback runs.
					String value = (String)jListGroupCellEditor.getCellEditorValue();//获取新的分组名称
					((GroupEntry)jListGroup.getModel().getElementAt(jListGroupCellEditor.getIndex())).setGroupName(value);
					long groupID = ((GroupEntry)jListGroup.getModel().getElementAt(jListGroupCellEditor.getIndex())).getGroupID();
					//重命名分组菜单项
					renameGroupMenuItem(groupID, value);
				}
				// The editor closes whether or not the rename succeeded, so a failed rename leaves
				// the old name shown.
				bEditingGroupName = false;
				jListGroup.repaint();//显示新的分组名称
				jListGroup.remove(jListGroupCellEditor);
				// Group buttons come back only if a custom group is current, since fixed groups
				// keep delete and rename off.
				if (getCurrentGroupIndex() >= COMMON_GROUP_NUMBER) enableGroupOperations(true);
				JDialogWaiting.stopWaiting();

				//如果切换了自定义分组，则修改相应的列表内容
				Object obj = jListGroup.getSelectedValue();
				// Re-applies the list selection, which may have moved while the rename was
				// pending.
				if (obj instanceof GroupEntry) {
					changeGroup(jListGroup.getSelectedIndex() + COMMON_GROUP_NUMBER);
				}
			}
		});
	}

	/**
	 * 更新联系人的分组
	 * @param bSelected true - 将联系人加入分组；false - 将联系人移除分组
	 * @param id 选中的菜单项对应的分组ID
	 * @param selectedContactEntries 需要修改分组的联系人集合
	 */
	private void updateGroupMembership(boolean bSelected, long id, ArrayList<ContactEntry> selectedContactEntries) {
		MyLogger.log(Level.INFO, "修改联系人的分组");
		// The dialog is closed by updateGroupmembershipDone.
		JDialogWaiting.startWaiting(0, LanguageBundle.getBundle().getString("Contact_ChangeGroup"), null);
		manager.updateGroupMembership(bSelected, id, selectedContactEntries);
	}

	@Override
	public void updateGroupmembershipDone(boolean bAdded, ArrayList<ContactEntry> entries) {
		// Runs on the thread that delivers the callback, without invokeLater; the phone table only
		// needs its checks cleared and labels updated, while other groups are rebuilt because
		// their member lists may have changed.
		if (isPhoneGroup()) {
			jTableContacts.selectAll(false);//取消组内联系人项的选择状态
			refreshCommonGroup();//刷新常用组列表的显示文字
			jListGroup.repaint();//重绘分组列表
		} else {
			refreshGroup();//刷新分组显示
		}
		JDialogWaiting.stopWaiting();
	}

	@Override
	public void addContactDataDone(ChangeRawContactDataEvent event) {
	}

	@Override
	public void deleteContactDataDone(ChangeRawContactDataEvent event) {
	}

	/**
	 * 更新Favoriate Star
	 */
	public void updateFavoriateStar(ContactEntry entry) {
		MyLogger.log(Level.INFO, "更新Favoriate Star");
		// Only the raw contact is sent; the result reaches the detail panel through
		// updateFavoriteStarDone.
		manager.updateFavoriateStar(entry.getRawContact());
	}

	@Override
	public void updateFavoriteStarDone(boolean bSuccess) {
		jPanelContactDetail.updateFavoriteStarDone(bSuccess);
	}
	public void SIMStateChange(){
		// Reads current SIM accessibility and re-lays out the SIM buttons, which may also switch
		// to the phone group.
		updateSIMButton(SystemInfo.isSim1Accessible(),SystemInfo.isSim2Accessible());
	}
	public void SIMAttributeChange(){
		// Only labels and counts change here; the layout stays as it is.
		refreshCommonGroup();
	}

	@Override
	public void unsupportOperation() {
		JDialogAPSTOption.showErrorMessage(LanguageBundle.getBundle().getString("NotSupport"));
	}
	// 返回ContactManager对象
	public ContactManager getManager() {
		return manager;
	}

	//Start监听更新分组监听
	private void jButtonUpdateGroupActionPerformed(java.awt.event.ActionEvent evt) {
		// Fixed groups have no list row to rename.
		if (getCurrentGroupIndex() < COMMON_GROUP_NUMBER) return;
		updateGroup(getCurrentCustomGroupIndex());
	}
	//End监听更新分组监听

	//Start监听添加分组监听
	private void jButtonAddGroupActionPerformed(java.awt.event.ActionEvent evt) {
		addGroup();
	}
	//End监听添加分组监听
	//Start监听删除分组监听
	private void jButtonDeleteGroupActionPerformed(java.awt.event.ActionEvent evt) {
		//如果没有自定义分组，则返回
		if (getCurrentGroupIndex() < COMMON_GROUP_NUMBER) return;
		// The row passed is the current group's list row.
		deleteGroup(getCurrentCustomGroupIndex());
	}
	//End监听删除分组监听
	private void jToggleButtonGroupPhoneActionPerformed(java.awt.event.ActionEvent evt) {
		changeToGroupPhone();
	}

	private void jToggleButtonGroupTrashActionPerformed(java.awt.event.ActionEvent evt) {
		changeToGroupTrash();
	}

	private void jToggleButtonGroupSIM1ActionPerformed(java.awt.event.ActionEvent evt) {
		changeToGroupSIM1();
	}

	private void jToggleButtonGroupSIM2ActionPerformed(java.awt.event.ActionEvent evt) {
		changeToGroupSIM2();
	}
	public static int getCustomGroupNumber() {
		// Exposes the fixed value 10 as a static accessor.
		return CUSTOM_GROUP_NUMBER;
	}
	public static int getGroupOther() {
		return GROUP_OTHER;
	}

	public void setbEditViewOn(boolean bEditViewOn) {
		this.bEditViewOn = bEditViewOn;
	}

	public boolean isbEditViewOn() {
		return bEditViewOn;
	}

	public static String getFileSeparator() {
		return FILE_SEPARATOR;
	}

	public void setGroupPhonegButton() {
		// Public entry point for selecting the phone group, with the same edit checks as a button
		// click.
		changeGroup(GROUP_PHONE);
	}

	public void removeAllGroups() {
		// 移除Group List model的所有Groups
		((DefaultListModel)jListGroup.getModel()).removeAllElements();
	}
	public JButton getChangeGroupBtn(){
		// Returns the button that loadContactDetailMenu hides each time the editor opens.
		return jPanelContactDetailMenu.getChangeGroupBtn();
	}
}
