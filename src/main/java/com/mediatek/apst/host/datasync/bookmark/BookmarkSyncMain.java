/*
 * Merges browser bookmarks both ways between this PC and a connected device. The PC side is either
 * an IE Favorites subfolder of .url files or a Chrome Bookmarks file converted to XML. The
 * Runnable from startSync resets state, sends a get-all request and blocks on mControlSync until
 * onReceive hands back the device's lists; onReceive is fed by ReceiveCallback through queue and
 * the Receiver thread. The Runnable then reads the PC side, merges and deduplicates both sides in
 * syncBookmarkFolderAndData, writes the merged set back to the PC and sends PC items to the
 * device, waiting on mControlSync for each response. installCommHandler and startReceiveThread
 * must run first, and a pause flag set from the progress dialog is checked between steps.
 */
package com.mediatek.apst.host.datasync.bookmark;

import com.mediatek.apst.host.connection.listener.ConnectionListener;
import com.mediatek.apst.host.datasync.DataSyncSession;
import com.mediatek.apst.host.datasync.IProgressHandler;
import com.mediatek.apst.host.datasync.JDialogProgressEx;
import com.mediatek.apst.host.datasync.OtherBookmarkSyncJPanel;
import com.mediatek.apst.host.datasync.media.MsSyncModule;
import com.mediatek.apst.host.util.lang.LanguageBundle;
import com.mediatek.apst.host.util.log.MyLogger;
import com.mediatek.apst.host.util.ui.JDialogAPSTOption;
import com.mediatek.apst.util.command.BaseCommand;
import com.mediatek.apst.util.command.bookmark.AsyncDeleteBookmarkReq;
import com.mediatek.apst.util.command.bookmark.AsyncDeleteBookmarkRsp;
import com.mediatek.apst.util.command.bookmark.AsyncGetAllBookmarkInfoReq;
import com.mediatek.apst.util.command.bookmark.AsyncGetAllBookmarkInfoRsp;
import com.mediatek.apst.util.command.bookmark.AsyncInsertBookmarkReq;
import com.mediatek.apst.util.command.bookmark.AsyncInsertBookmarkRsp;
import com.mediatek.apst.util.communication.common.CommHandler;
import com.mediatek.apst.util.communication.common.Dispatcher;
import com.mediatek.apst.util.communication.common.ICallback;
import com.mediatek.apst.util.communication.common.TransportEntity;
import com.mediatek.apst.util.entity.bookmark.BookmarkData;
import com.mediatek.apst.util.entity.bookmark.BookmarkFolder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.logging.Level;

import javax.swing.JFrame;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.traversal.DocumentTraversal;
import org.w3c.dom.traversal.NodeFilter;
import org.w3c.dom.traversal.NodeIterator;
import org.xml.sax.SAXException;

/**
 * Acts as both the connection listener and the progress dialog's stop handler; all sync state
 * lives in the instance fields below and is reset by initData at the start of each run.
 */
public class BookmarkSyncMain implements ConnectionListener, IProgressHandler {

private JFrame parentFrame;
    
	/**
	 * Supplies the browser choice ("0" for IE, "1" for Chrome) and the conflict choice that the
	 * sync Runnable reads.
	 */
	private OtherBookmarkSyncJPanel mUI;
	/**
	 * Sends requests to the device; while it is null, sendCommand drops them and no response ever
	 * arrives.
	 */
	private CommHandler commHandler;
	
	private Dispatcher commDispatcher;
	/**
	 * Holds up to 100 incoming commands; ReceiveCallback blocks when it is full, and the Receiver
	 * thread drains it in arrival order.
	 */
	private BlockingQueue<BaseCommand> queue = new ArrayBlockingQueue<BaseCommand>(100);
	
	/**
	 * Set by the first getInstance call only.
	 */
	private static BookmarkSyncMain theInstance = null;
	/**
	 * Name of the synced subfolder under IE Favorites and of the synced Chrome folder; also the
	 * name given to the root folder with id 0.
	 */
	private static final String BOOKMARKDIR = "MTK Bookmark";
	/**
	 * Registry key path, read with IE_FAVOR_KEY for the Favorites directory and with
	 * LOCAL_APP_DATA_KEY for the Chrome fallback search.
	 */
	public static final String IE_FAVOR = "Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders";
	public static final String IE_FAVOR_KEY = "Favorites";
    public static final String LOCAL_APP_DATA_KEY = "Local AppData";
    public static final String GOOGLE_CHROME = "\\Google\\Chrome\\";
	/**
	 * Registry key whose default value is the command line used to open http links; the Chrome
	 * path is parsed out of that command line.
	 */
	public static final String DEFAULT_BROWSER = "Software\\Classes\\http\\shell\\open\\command";
	public static final String CHROME_PATH = "Application";
	public static final String BACKUP_BOOKMARK_FILE = "bookmark";
		
	/**
	 * Device lists, replaced wholesale by the lists carried in the get-all response.
	 */
	private ArrayList<BookmarkData> mAlBookmarkDataTarget = null;
	private ArrayList<BookmarkFolder> mAlBookmarkFolderTarget = null;
	/**
	 * PC lists built from the Favorites tree or the Chrome XML; after the merge they are reused as
	 * the set to send to the device.
	 */
	private ArrayList<BookmarkData> mAlBookmarkDataPC = null;
	private ArrayList<BookmarkFolder> mAlBookmarkFolderPC = null;
	private HashMap<Integer, BookmarkFolder> mHmHashFolderTarget = null;
	/**
	 * Maps an IE directory's absolute path to its folder, so a child found while scanning can look
	 * up its parent's id and level.
	 */
	private HashMap<String, BookmarkFolder> mHmHashFolderPC = null;
	/**
	 * Merged folders keyed by id, filled after renumbering; syncBookmarkTargetToIE walks parent
	 * ids through it.
	 */
	private HashMap<Integer, BookmarkFolder> mHmHashFolder = null;
	/**
	 * Maps folder ids to DOM folder nodes while the Chrome tree is rebuilt; id 0 is the synced
	 * root.
	 */
	private HashMap<Integer, Node> mHmHashNode = null;
	/**
	 * Element names and text values of a DOM subtree in document order, as produced by GetElement;
	 * consumers take from the heads of both lists in step, so their order must match.
	 */
	private LinkedList<String> mLlElement = null;
	private LinkedList<String> mLlText = null;
	/**
	 * Largest ids seen so far; new PC folders and bookmarks take ids above the device's largest.
	 */
	private int mIntMaxFolderId;
	private int mIntMaxBookmarkId;
	/**
	 * For IE this is the synced Favorites subfolder; for Chrome it is the Bookmarks file path,
	 * from which the .xml and .bak sibling names are derived.
	 */
	private String mStrBookmarkPath;
	/**
	 * One-slot handoff. onReceive puts one token per response, the sync thread takes one per
	 * awaited response, and a pause offers an extra token to release a waiting take.
	 */
	private volatile BlockingQueue<String> mControlSync = null;
	/**
	 * "0" and any other value pick opposite winners when titles conflict; see mHmDataChanged.
	 */
	private String mStrSelectedConflict = null;
	
	/**
	 * Merged device-plus-PC lists produced by syncBookmarkFolderAndData.
	 */
	private ArrayList<BookmarkData> mAlBookmarkData = null;
	private ArrayList<BookmarkFolder> mAlBookmarkFolder = null;
	/**
	 * Pairs of bookmarks in one folder whose URLs nearly match but whose titles differ. Keys are
	 * left out when writing to the PC and are handled per conflict choice when sending.
	 */
	private HashMap<BookmarkData, BookmarkData> mHmDataChanged = null;
	/**
	 * Written by the dialog's thread and read by the sync thread, hence volatile.
	 */
	private volatile boolean isSyncPaused;
	
	//As a singleton
	public static BookmarkSyncMain getInstance(OtherBookmarkSyncJPanel ui) {
		// Creates the instance on the first call only; later calls return it and ignore their
		// argument.
		if (null == theInstance) {
			theInstance = new BookmarkSyncMain(ui);
		}
		return theInstance;
	}
	
	/**
	 * Creates empty lists, maps and a one-slot control queue, with conflict choice "0"; initData
	 * clears the same state again before each run.
	 */
	public BookmarkSyncMain(OtherBookmarkSyncJPanel ui) {
		//Set UI
		if (null != ui) {
	            mUI = ui;
	        }
		mAlBookmarkDataTarget = new ArrayList<BookmarkData>();
		mAlBookmarkFolderTarget = new ArrayList<BookmarkFolder>();
		mAlBookmarkDataPC = new ArrayList<BookmarkData>();
		mAlBookmarkFolderPC = new ArrayList<BookmarkFolder>();
		mHmHashFolderTarget = new HashMap<Integer, BookmarkFolder>();
		mHmHashFolderPC = new HashMap<String, BookmarkFolder>();
		mHmHashFolder = new HashMap<Integer, BookmarkFolder>();
		mHmHashNode = new HashMap<Integer, Node>();
		mLlElement = new LinkedList<String>();
		mLlText = new LinkedList<String>();
		mIntMaxFolderId = 0;
		mIntMaxBookmarkId = 0;
		mStrBookmarkPath = null;
		mControlSync = new ArrayBlockingQueue<String>(1);
		mStrSelectedConflict = "0";
		
		mAlBookmarkData = new ArrayList<BookmarkData>();
		mAlBookmarkFolder = new ArrayList<BookmarkFolder>();
		mHmDataChanged = new HashMap<BookmarkData, BookmarkData>();
		isSyncPaused = false;
	}
    
	/**
	 * Sets only the parent frame; the lists, maps and control queue stay null, so the sync methods
	 * need the other constructor.
	 */
	public BookmarkSyncMain(JFrame parentFrame) {
	    this.parentFrame = parentFrame;
	}
    
    /**
     * The pause flag is cleared when the Runnable is created and again by initData when it runs; a
     * pause in between is caught by the first check in run.
     */
    public Runnable startSync() {
        isSyncPaused = false;
        return new Runnable() {
        	@Override
            public void run() {
        		try {
        			// A session-wide stop flag ends the run before any state is touched; the stop
        			// message is shown only when a progress dialog exists.
        			boolean isSyncStoped = (boolean)DataSyncSession.getAttribute("IS_STOPED");
                    if (isSyncStoped) {
                        if (JDialogProgressEx.getInstance() == null) {
                            return;
                        }
                        else {
                            updateSyncStopProcess();
                            return;
                        }
                    }

                    if (isSyncPaused()) {
                        updateSyncStopProcess();
                        return;
                    }
                    
                    // initData must come before getAllBookmark because it replaces mControlSync; a
                    // response token put into the old queue would never reach the take below.
                    initData();
        			getAllBookmark();
                    
        			if (isSyncPaused()) {
        			    updateSyncStopProcess();
        			    return;
        			}

        			MyLogger.log(Level.INFO, "[Bookmark Sync] getAllBookmark");
				
        			// Blocks until onReceive reports the get-all response or onStopProgressDialog
        			// offers its pause token; the check right after tells the two apart.
        			mControlSync.take();
                    
				    if (isSyncPaused()) {
				        updateSyncStopProcess();
				        return;
				    }
				    
        			// "0" selects IE and "1" Chrome; the phone selection is passed on as the
        			// conflict choice, and a false result shows the stop state.
        			if (mUI.getSelectedIE().equals("0")) {
        				boolean result = bookmarkSyncIE(mUI.getSelectedPhone());
        				if (!result) {
        				    updateSyncStopProcess();
        				}
        			} else if (mUI.getSelectedIE().equals("1")) {
        				boolean result = bookmarkSyncChrome(mUI.getSelectedPhone());
        				if (!result) {
        				    updateSyncStopProcess();
        				}
				    } else {
					    MyLogger.log(Level.INFO, "[Bookmark Sync] Bookmark Sync have some questions!!!");
				    }
        		} catch (InterruptedException ex) {
        			MyLogger.log(Level.INFO, "[Bookmark Sync] ------------>InterruptedException");
        		}
        	}
        };
        
    }
    
	/**
	 * ReceiveCallback is registered under the same numeric channel that sendCommand uses, so this
	 * module's device responses reach queue.
	 */
	public void installCommHandler(CommHandler handler, Dispatcher dispatcher) {
		commHandler = handler;
		commDispatcher = dispatcher;
		commDispatcher.installCallback(17825792, new ReceiveCallback());
		MyLogger.log(Level.INFO, "[Bookmark Sync] DataSync module installCommHandler for Bookmark!");
	}
	
	/**
	 * Each call starts another thread draining the same queue, so it is meant to run once per
	 * instance.
	 */
	public void startReceiveThread() {
		new Thread(new Receiver(queue)).start();
	}
	
	/**
	 * Returns right after sending; the lists arrive later through onReceive.
	 */
	public void getAllBookmark() {
		AsyncGetAllBookmarkInfoReq getAllBookmarkReq = new AsyncGetAllBookmarkInfoReq();
		sendCommand(getAllBookmarkReq);
		MyLogger.log(Level.INFO, "[Bookmark Sync] Bookmark module sent GetAllBookmarkInfoReq!!!");
	}
    
	/**
	 * Does nothing while no handler is installed, and then only a pause releases the sync thread's
	 * take.
	 */
	private void sendCommand(TransportEntity entity) {
		if (null != commHandler) {
			commHandler.sendPrimitive(entity, 17825792);
		}
	}
	
	@Override
	public void connectStart() {
		
	}
	
	@Override
	public void connectEnd(boolean bConnected) {
		
	}
	
	@Override
	public void disconnect() {
		MyLogger.log(Level.INFO, "[Bookmark Sync] Disconnect");
	}

    /**
     * Pauses the sync and shows the fast-break state in the progress dialog.
     */
     @Override
    public void onStopProgressDialog(boolean success) {
        // Sets the flag and releases a wait for a device response. The sync thread notices the
        // flag at its next isSyncPaused check, so a step already running finishes first.
        isSyncPaused = true;
        // Reading the field once keeps the offer on the queue that is current at this moment, even
        // if initData swaps in a new one. offer is used instead of put so that a queue already
        // holding a token does not block the dialog's thread.
        BlockingQueue<String> sync = mControlSync;
        if (null != sync) {
            sync.offer("Paused");
        }
        
        if (JDialogProgressEx.getInstance() == null) {
            return;
        }
        else {

            JDialogProgressEx.getInstance()
            .setWarningContent(
                    LanguageBundle.getBundle().getString("Sync_FastBreak"), true);
            JDialogProgressEx.getInstance().setStopButton(false, true);
            JDialogProgressEx.getInstance().setConfirmButton(true, false);
            JDialogProgressEx.getInstance().setIsStop(true);
        }

    }
	
	/**
	 * Runs on the dispatcher's thread and only enqueues, so the handling work happens on the
	 * Receiver thread. Entities that are not commands are dropped but still reported as handled.
	 */
	private class ReceiveCallback implements ICallback {
		@Override
		public boolean execute(TransportEntity entity) {
			if (entity instanceof BaseCommand) {
				try {
					queue.put((BaseCommand)entity);
				} catch (InterruptedException ex) {
					MyLogger.log(Level.INFO, "[Bookmark Sync] Semaphore's waiting is interrupted!");
				}
			}
			return true;
		}
	}
	
	/**
	 * Loops for the life of the process; an interrupt is logged and the loop takes again.
	 */
	private class Receiver implements Runnable {
		
		private BlockingQueue<BaseCommand> queue;
		
		public Receiver(BlockingQueue<BaseCommand> queue) {
			this.queue = queue;
		}
		
		@Override
		public void run() {
			
			while (true) {
				try {
					onReceive(queue.take());
				} catch(InterruptedException ex) {
					MyLogger.log(Level.INFO, "[Bookmark Sync] Semaphore's waiting is interrupted!");
				}
				
			}
		}
		
	}
	
	/**
	 * Each handled response adds one token to mControlSync. put blocks while the previous token is
	 * still untaken, so responses are released to the sync thread one at a time. Other command
	 * types are ignored.
	 */
	private void onReceive(BaseCommand receiveData) {
		
		if (receiveData instanceof AsyncGetAllBookmarkInfoRsp) {
			AsyncGetAllBookmarkInfoRsp rsp = (AsyncGetAllBookmarkInfoRsp)receiveData;
			// These assignments happen before the token is put, so the device lists are in place
			// once the sync thread's take returns.
			mAlBookmarkDataTarget = rsp.getmBookmarkDataList();
			mAlBookmarkFolderTarget = rsp.getmBookmarkFolderList();
			MyLogger.log(Level.INFO, "[Bookmark Sync] Get bookmark folders and data !");
			try {
				mControlSync.put("AsyncGetAllBookmarkInfoRsp");
			} catch (InterruptedException ex) {
				MyLogger.log(Level.INFO, "BlockingQueue put exception: " + ex.getMessage());
                return;
			}
			MyLogger.log(Level.INFO, "[Bookmark Sync] ------------------->GetAllBookmark Rsp");
		} else if (receiveData instanceof AsyncInsertBookmarkRsp) {
			AsyncInsertBookmarkRsp rsp = (AsyncInsertBookmarkRsp)receiveData;
			MyLogger.log(Level.INFO, "[Bookmark Sync] Insert bookmark folder and data !");
			try {
				mControlSync.put("AsyncInsertBookmarkRsp");
			} catch (InterruptedException ex) {
				MyLogger.log(Level.INFO, "[Bookmark Sync] BlockingQueue put exception: " + ex.getMessage());
				return;
			}
			MyLogger.log(Level.INFO, "[Bookmark Sync] ------------------->InsertBookmark Rsp");
		} else if (receiveData instanceof AsyncDeleteBookmarkRsp) {
			AsyncDeleteBookmarkRsp rsp = (AsyncDeleteBookmarkRsp)receiveData;
			MyLogger.log(Level.INFO, "[Bookmark Sync] Delete all data !");
			try {
				mControlSync.put("AsyncDeleteBookmarkRsp");
			} catch (InterruptedException ex) {
				MyLogger.log(Level.INFO, "[Bookmark Sync] BlockingQueue put exception: " + ex.getMessage());
				return;
			}
			MyLogger.log(Level.INFO, "[Bookmark Sync] ------------------->DeleteBookmark Rsp");
		}
	}
	
	/**
	 * Only raises the stored value, so it relies on initData zeroing it first; an empty device
	 * list leaves it at 0.
	 */
	private void getMaxBookmarkId() {
		for (BookmarkData data: mAlBookmarkDataTarget) {
			this.mIntMaxBookmarkId = Math.max(this.mIntMaxBookmarkId, data.getId());
		}
	}
	
	//Ours Hash Folder
	private void initHashFolder() {
		// Must run after the renumbering in syncBookmarkFolderAndData, since the ids used as keys
		// change there.
		for (BookmarkFolder folder: mAlBookmarkFolder) {
			mHmHashFolder.put(folder.getId(), folder);
		}
	}
	
	private void getMaxFolderId() {
		for (BookmarkFolder folder: this.mAlBookmarkFolderTarget) {
			this.mIntMaxFolderId = Math.max(this.mIntMaxFolderId, folder.getId());
		}
	}
	
	/**
	 * Runs in a fixed order: device maxima, Favorites path, PC scan, merge, id map, write to PC,
	 * then send to device. Each pause check returns false and leaves the later steps undone.
	 */
	public boolean bookmarkSyncIE(String selectedConflict) {
		
	    	if (isSyncPaused()) {
	            return false;
	        }
	    
		MsSyncModule.syncComplete();
		setProgress(10);
		MyLogger.log(Level.INFO, "[Bookmark Sync] 进入IE Bookmark的主入口");
		this.mStrSelectedConflict = selectedConflict;
		getMaxBookmarkId();
		getMaxFolderId();
		
		if (isSyncPaused()) {
            return false;
        }
		setProgress(20);
		// Reads the Favorites directory from the registry; an empty or missing value ends the sync
		// with false.
		this.mStrBookmarkPath = OperateRegistry.getValueFromKey(IE_FAVOR, IE_FAVOR_KEY);
		if (null != this.mStrBookmarkPath && !this.mStrBookmarkPath.equals("")) {
			this.mStrBookmarkPath = this.mStrBookmarkPath.concat(File.separator).concat(BOOKMARKDIR);
			
			File file = new File(this.mStrBookmarkPath);
			if (!file.exists()) {
				file.mkdir();
			}
			
			if (isSyncPaused()) {
	            return false;
	        }
			setProgress(30);
			
			MyLogger.log(Level.INFO, "[Bookmark Sync] 得到IE收藏夹的位置" + mStrBookmarkPath);
			// A temporary root with id 0, parent -1 and level 0 is registered under the subfolder
			// path, so top-level entries get parent or folder id 0 and level 1. It is removed
			// again before the merge, so it is neither merged nor sent.
			BookmarkFolder tempFolder = new BookmarkFolder(0, -1, 0, BOOKMARKDIR, new java.util.Date().getTime(), 0);
			mAlBookmarkFolderPC.add(tempFolder);
			mHmHashFolderPC.put(this.mStrBookmarkPath, tempFolder);
			
			if (isSyncPaused()) {
	            return false;
	        }
			
			setProgress(40);
			// New ids start just above the device's largest folder and bookmark ids found earlier.
			getBookmarkFromIE(file);
			
			if (isSyncPaused()) {
	            return false;
	        }
			
			setProgress(50);
			mAlBookmarkFolderPC.remove(tempFolder);
			
			setProgress(60);
			
			if (isSyncPaused()) {
	            return false;
	        }
			
			syncBookmarkFolderAndData();
			setProgress(70);
			
			initHashFolder();
		
			if (isSyncPaused()) {
	            return false;
	        }
			
			setProgress(80);
			syncBookmarkTargetToIE();
			
			if (isSyncPaused()) {
	            return false;
	        }
			
			setProgress(90);
			syncBookmarkToTarget();
			setProgress(100);
			return true;
		} else {
			MyLogger.log(Level.INFO, "[Bookmark Sync] IE Favorites 不存在!");
			return false;
		}
		
	}
	
	/**
	 * Finds the Bookmarks file, converts it to XML with OperateXml, then merges and writes through
	 * syncChromeBookmark. The .xml file is deleted on a pause, and the .xml and .bak siblings are
	 * deleted after success.
	 */
	public boolean bookmarkSyncChrome(String selectedPhone) {
		
			if (isSyncPaused()) {
	            return false;
	        }
			
			setProgress(10);
			MyLogger.log(Level.INFO, "[Bookmark Sync] 进入Chrome Bookmark的主入口");
			//得到选择冲突的资料来源
			this.mStrSelectedConflict = selectedPhone;
			
			//先在注册表中查找Chrome是否是默认浏览器
			String strBrowserPath = OperateRegistry.getValueFromKey(DEFAULT_BROWSER, "");
			if (null != strBrowserPath && !strBrowserPath.equals("")) {
				//得到Chrome的安装目录
				MyLogger.log(Level.INFO, "Get Chrome Registry : " + strBrowserPath);
				try {
					// When the command line names a profile directory, the text between the first
					// two quotes after the 15-character option is taken. Example:
					// ...--user-data-dir="D:\Prof" -- "%1" gives D:\Prof.
					int index = strBrowserPath.indexOf("--user-data-dir");
					if (-1 != index) {
						this.mStrBookmarkPath = strBrowserPath.substring(index + 15);
						this.mStrBookmarkPath = this.mStrBookmarkPath.substring(this.mStrBookmarkPath.indexOf("\"") + 1);
						this.mStrBookmarkPath = this.mStrBookmarkPath.substring(0, this.mStrBookmarkPath.indexOf("\""));
						MyLogger.log(Level.INFO, "--user-data-dir:" + mStrBookmarkPath);
					} else {
						// Otherwise the executable path runs from the first quote through ".exe".
						// Example: "C:\G\Chrome\Application\chrome.exe" -- "%1" gives
						// C:\G\Chrome\Application\chrome.exe, and the search below starts two
						// levels up at C:\G\Chrome.
						this.mStrBookmarkPath = strBrowserPath.substring(strBrowserPath.indexOf("\"") + 1, strBrowserPath.lastIndexOf(".exe\"") + 4);
						MyLogger.log(Level.INFO, "chrome.exe path: " + this.mStrBookmarkPath);
						
						//从该路径中查找Bookmarks文件
						File f = new File(this.mStrBookmarkPath);
						if (!f.exists()) {
							return false;
						}
						
						if (!f.getParentFile().exists()) {
							return false;
						}
						
						f = f.getParentFile();
						if (f.getParentFile().exists()) {
							this.mStrBookmarkPath = f.getParentFile().getAbsolutePath();
						} else {
							this.mStrBookmarkPath = f.getAbsolutePath();
						}
					}
				} catch (Exception e) {
					MyLogger.log(Level.INFO, "[Bookmark Sync] Chrome bookmark path fail");
					return false;
				}
				
				// Leaves mStrBookmarkPath unchanged when no file named Bookmarks is found, so the
				// endsWith checks below detect the failure.
				findBookmarkFile(new File(this.mStrBookmarkPath));
			
				//在注册表中的"HKEY_CURRENT_USER->Software->Microsoft->Windows->CurrentVersion->Explorer->Shell Folders"中的"Local AppData"找
				if (!this.mStrBookmarkPath.endsWith("Bookmarks")) {
					String strLocalAppPath = OperateRegistry.getValueFromKey(IE_FAVOR, LOCAL_APP_DATA_KEY);
		            String strBookmarkPath = strLocalAppPath.concat(GOOGLE_CHROME);
		            File filePath = new File(strBookmarkPath);
		            if (filePath.exists()) {
		                this.mStrBookmarkPath = filePath.getAbsolutePath();
						findBookmarkFile(new File(this.mStrBookmarkPath));
						MyLogger.log(Level.INFO, "Chrome bookmark file is : " + this.mStrBookmarkPath);
						
		                if (!this.mStrBookmarkPath.endsWith("Bookmarks")) {
		                    //在配置文件中没有找到
							return false;
		                }
		            }
				}
				
				if (isSyncPaused()) {
		            return false;
		        }

				setProgress(20);
				if (isSyncPaused()) {
		            return false;
		        }
				
				setProgress(30);
				MyLogger.log(Level.INFO, "[Bookmark Sync] Chrome bookmark file is : " + this.mStrBookmarkPath);
				if (this.mStrBookmarkPath.endsWith("Bookmarks")) {
					
					//Chrome文件夹和收藏的id从target上的最大值开始
					getMaxBookmarkId();
					
					setProgress(40);
					
					getMaxFolderId();
					
					if (isSyncPaused()) {
			            return false;
			        }

					setProgress(50);
					
					//将Bookmarks分析xml文件
					if (!OperateXml.generateXml(this.mStrBookmarkPath)) {
						return false;
					}
					
					if (isSyncPaused()) {
		                //Delete xml File
		                File file = new File(this.mStrBookmarkPath.concat(".xml"));
		                if (file.exists()) {
		                    file.delete();
		                } else {
		                    MyLogger.log(Level.INFO, "[Bookmark Sync] Bookmarks.xml doesn't exists!");
		                }
		                return false;
			        }
					
					setProgress(60);
					// The cleanup below runs only on success; syncChromeBookmark deletes the .xml
					// file itself when it stops for a pause.
					boolean result = syncChromeBookmark();
					if (!result) {
						return false;
					}
					
					setProgress(100);
					//delete Bookmarks.xml and Bookmarks.bak
	                File file = new File(this.mStrBookmarkPath.concat(".xml"));
	                if (file.exists()) {
	                    file.delete();
	                } else {
	                    MyLogger.log(Level.INFO, "[Bookmark Sync] Bookmarks.xml doesn't exists!");
	                }
	                
	                file = new File(this.mStrBookmarkPath.concat(".bak"));
	                if (file.exists()) {
	                    file.delete();
	                } else {
	                    MyLogger.log(Level.INFO, "[Bookmark Sync] Bookmarks.bak doesn't exists!");
	                }
	                
					return true;
				} else {
					 JDialogAPSTOption.showWarningMessage("Can't find Chrome path");
					return false;
				}
			} else {
				MyLogger.log(Level.INFO, "[Bookmark Sync] Chrome bookmark path 找不到！");
				return false;
			}
			
	}
		
	/**
	 * Walks depth-first in listFiles order, entering subdirectories as they are met; a directory's
	 * scan stops at its first file named Bookmarks, in any case. Because enclosing loops keep
	 * going after a match, the path ends up as the last match reached. A directory that cannot be
	 * listed is skipped.
	 */
	private void findBookmarkFile(File file) {
		File[] files = file.listFiles();
		if (null == files) {
			return;
		}
		int len = files.length;
		for (int i = 0; i < len; i++) {
			if (files[i].isDirectory()) {
				findBookmarkFile(files[i]);
			} else {
				if (files[i].getName().equalsIgnoreCase("Bookmarks")) {
					this.mStrBookmarkPath = files[i].getAbsolutePath();
					MyLogger.log(Level.INFO, "[Bookmark Sync] Find Bookmarks:" + this.mStrBookmarkPath);
					return;
				}
			}
		}
	}

	//Synchronize from Target to PC 
	private void syncBookmarkTargetToIE() {
		// Folder ids are visited from the largest down to 1, with the root (id 0) last; every id
		// on a folder's parent chain must be in mHmHashFolder.
		String str = this.mStrBookmarkPath;
		String relativePath = "";

		for (int i = this.mIntMaxFolderId; i > 0; i--) {
			int j = i;
			if ((this.mHmHashFolder.get(i)) != null) {
				// Builds the path by prepending ancestor names until parent id 0 is reached.
				// Example: folder 7 "News" with parent 3 "Tech", which sits under the root, gives
				// \Tech\News.
				relativePath = File.separator + this.mHmHashFolder.get(i).getName();
				while ((j = this.mHmHashFolder.get(j).getParentId()) != 0) {
					relativePath = File.separator.concat(this.mHmHashFolder.get(j).getName()).concat(relativePath);
				}
				File f = new File(str.concat(relativePath));
				// Names such as ".." can resolve outside the synced folder; such folders are
				// skipped together with their bookmarks.
				if (!isInsideBookmarkDir(f)) {
					MyLogger.log(Level.INFO, "[Bookmark Sync] Folder path is outside the bookmark folder: " + relativePath);
					continue;
				}
				if (!f.exists()) {
					f.mkdirs();
				}
				
				// Bookmarks are written only when File's absolute form equals the built string;
				// otherwise the directory is created but left empty.
				if (f.getAbsolutePath().equals(str.concat(relativePath))) {
					addBookmarkToIEFavor(i, f.getAbsolutePath());
				}
			}
		}

		addBookmarkToIEFavor(0, this.mStrBookmarkPath);
	}
	
	/**
	 * Under conflict choice "0", a bookmark that is a key in mHmDataChanged is not written; its
	 * existing .url file is renamed to the partner's title when the titles differ only in case,
	 * and deleted otherwise. Other bookmarks are written with OperateUrlFile. Under any other
	 * choice, keys are skipped and the rest are written.
	 */
	private void addBookmarkToIEFavor(int folderId, String strPath) {
		BookmarkData dataTemp = null;
		BookmarkData data = new BookmarkData();
		for (Iterator<BookmarkData> i = this.mAlBookmarkData.iterator(); i.hasNext();) {
			data = i.next();
			if (data.getFolderId() == folderId) {
				File urlFile = new File(strPath.concat(File.separator).concat(data.getTitle()).concat(".url"));
				if (!isInsideBookmarkDir(urlFile)) {
					MyLogger.log(Level.INFO, "[Bookmark Sync] Bookmark path is outside the bookmark folder: " + data.getTitle());
					continue;
				}
				if (this.mStrSelectedConflict.equals("0")) {
					dataTemp = this.mHmDataChanged.get(data);
					if (dataTemp != null) {
						File file = new File(strPath.concat(File.separator).concat(data.getTitle()).concat(".url"));
						if (file.exists()) {
							// Example: key "news" with partner "News" renames news.url to
							// News.url; key "news" with partner "Daily" deletes news.url.
							if (data.getTitle().equalsIgnoreCase(dataTemp.getTitle())) {
								File f = new File(strPath.concat(File.separator).concat(dataTemp.getTitle()).concat(".url"));
								if (isInsideBookmarkDir(f)) {
									file.renameTo(f);
								} else {
									MyLogger.log(Level.INFO, "[Bookmark Sync] Bookmark path is outside the bookmark folder: " + dataTemp.getTitle());
								}
							} else {
								file.delete();
							}
						} else {
							MyLogger.log(Level.INFO, "[Bookmark Sync] File is not exists");
						}
					} else {
						OperateUrlFile.writeUrlFile(data, strPath);
					}
				} else {
					if (this.mHmDataChanged.get(data) == null) {
						OperateUrlFile.writeUrlFile(data, strPath);
					}
				}
			}
		}
	}
	
	/**
	 * Compares canonical paths, so "..", links and relative parts are resolved first. A separator
	 * is appended to the base so a sibling such as "...\MTK Bookmark2" does not pass as inside
	 * "...\MTK Bookmark". An IOException counts as outside.
	 */
	private boolean isInsideBookmarkDir(File f) {
		try {
			String base = new File(this.mStrBookmarkPath).getCanonicalPath();
			String path = f.getCanonicalPath();
			return path.equals(base) || path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
		} catch (IOException ex) {
			return false;
		}
	}
	
	//Synchronize from PC to Target
	private void syncBookmarkToTarget(){
		
		// Collects the bookmarks to leave out of the insert request.
		ArrayList<BookmarkData> delAlData = new ArrayList<BookmarkData>();
		
		// ArrayList.clone copies only the list, so the PC lists share element objects with the
		// merged lists, and title changes below affect both.
		mAlBookmarkFolderPC = (ArrayList<BookmarkFolder>)mAlBookmarkFolder.clone();
		mAlBookmarkDataPC = (ArrayList<BookmarkData>)mAlBookmarkData.clone();
		
		//Add
		if (this.mStrSelectedConflict.equals("0")) {
			for (Iterator<BookmarkData> i = mAlBookmarkDataPC.iterator(); i.hasNext();) {
				BookmarkData d = i.next();
				if (this.mHmDataChanged.get(d) != null) {
					delAlData.add(d);
				}
			}
			
			mAlBookmarkDataPC.removeAll(delAlData);
			
			// removeAll returns false when nothing was removed, for example when the device sent
			// no folders; that case is only logged.
			if (!mAlBookmarkFolderPC.removeAll(mAlBookmarkFolderTarget)) {
				MyLogger.log(Level.INFO, "[Bookmark Sync] Very serious mistake: removeAll error!");
			}
			if (!mAlBookmarkDataPC.removeAll(mAlBookmarkDataTarget)) {
				MyLogger.log(Level.INFO, "[Bookmark Sync] Very serious mistake: removeAll error!");
			}
				
			sendBookmarkToT();
			MyLogger.log(Level.INFO, "[Bookmark Sync] sendBookmarkToT!");
			try {
					mControlSync.take();
			} catch (InterruptedException ex) {
					MyLogger.log(Level.INFO, "[Bookmark Sync] BlockingQueue put exception: " + ex.getMessage());
					return;
			}
		} else {
			//Delete and add again
			sendDeleteBookmark();
			for (Iterator<BookmarkData> i = this.mAlBookmarkDataPC.iterator(); i.hasNext();) {
				BookmarkData d = i.next();
				if (this.mHmDataChanged.get(d) != null) {
					d.setTitle(this.mHmDataChanged.get(d).getTitle());
					delAlData.add(this.mHmDataChanged.get(d));
				}
			}
			MyLogger.log(Level.INFO, "[Bookmark Sync] Removeall delAlData" + this.mAlBookmarkDataPC.removeAll(delAlData));
				
			//waiting for Rsp
			try {
				mControlSync.take();
			} catch(InterruptedException ex) {
				MyLogger.log(Level.INFO, "[Bookmark Sync] Semaphore's waiting is interrupted!");
				return;
			}
				
			//Send Data To T
			sendBookmarkToT();
			MyLogger.log(Level.INFO, "[Bookmark Sync] sendBookmarkToT");
			try {
				mControlSync.take();
			} catch (InterruptedException ex) {
				MyLogger.log(Level.INFO, "[Bookmark Sync] BlockingQueue put exception: " + ex.getMessage());
				return;
			}
		}
	}
	
	/**
	 * Directories become folders whose parent is found by parent path in mHmHashFolderPC, so each
	 * directory is registered before it is descended into. Files ending in .url (any case) become
	 * bookmarks titled by the name minus its last four characters, with the URL value from the
	 * InternetShortcut section; "News.URL" gives "News". Other files are ignored.
	 */
	private void getBookmarkFromIE(File file) {
		File[] files = file.listFiles();
		for (int i = 0; i < files.length; i++)
			if (files[i].isDirectory()) {
				mIntMaxFolderId++;
				BookmarkFolder bf = new BookmarkFolder(mIntMaxFolderId, 
						(mHmHashFolderPC.get(files[i].getParent())).getId(), 
						(mHmHashFolderPC.get(files[i].getParent())).getFolderLevel()+ 1, 
						files[i].getName(), (new java.util.Date()).getTime(), 0);
				
				mAlBookmarkFolderPC.add(bf);
				mHmHashFolderPC.put(files[i].getAbsolutePath(), bf);
				getBookmarkFromIE(files[i]);
			} else if (files[i].getName().toLowerCase().endsWith(".url")) {
				mIntMaxBookmarkId++;
				BookmarkData bd = new BookmarkData(mIntMaxBookmarkId, files[i].getName().substring(0, files[i].getName().length() - 4), 
						OperateUrlFile.getValueFromKey(files[i].getAbsolutePath(), 
								"InternetShortcut", "URL"), 0, 0, (new java.util.Date()).getTime(), 0, 0, "", 1, null, 
								(mHmHashFolderPC.get(files[i].getParent())).getId());
				
				mAlBookmarkDataPC.add(bd);
			}
	}
	
	/**
	 * This method must be after finding out the id,folderLevel,parentId..
	 */
	private void syncBookmarkFolderAndData() {
		
		//Find Rubbish
		int maxIntFolderLevel = 0;
		// Merges device entries first, then PC entries; the renumbering below depends on device
		// folders coming first in mAlBookmarkFolder.
		BookmarkFolder folderA = null;
		BookmarkFolder folderB = null;
		ArrayList<BookmarkFolder> alListFolder = new ArrayList<BookmarkFolder>();
		ArrayList<BookmarkData> alListData = new ArrayList<BookmarkData>();
		mAlBookmarkFolder.addAll(mAlBookmarkFolderTarget);
		mAlBookmarkFolder.addAll(mAlBookmarkFolderPC);
		
		mAlBookmarkData.addAll(mAlBookmarkDataTarget);
		mAlBookmarkData.addAll(mAlBookmarkDataPC);
		
		for (BookmarkFolder f : mAlBookmarkFolder) {
			maxIntFolderLevel = Math.max(f.getFolderLevel(), maxIntFolderLevel);
		}
		
		// Folders are compared level by level from 1. For two folders with the same name and
		// parent id, the lower id is kept and the other's child folders and bookmarks move to it.
		// Example: device folder 4 "Tech" and PC folder 9 "Tech" under the root merge into 4.
		for (int i = 1; i <= maxIntFolderLevel; i++) {
			if (!alListFolder.isEmpty()) {
				alListFolder.clear();
			}
			
			for (BookmarkFolder folder : mAlBookmarkFolder) {
				if (folder.getFolderLevel() == i) {
					alListFolder.add(folder);
				}
			}
		
			folderA = null;
			folderB = null;
			int size = alListFolder.size();
			// Pairs are compared in list order; the merge happens only when the earlier entry has
			// the smaller id.
			for (int j = 0; j < size-1; j++) {
				for (int k = j + 1; k < size; k++) {
					folderA	= alListFolder.get(j);
					folderB = alListFolder.get(k);
					
					if (folderA.getName().equals(folderB.getName())
							&& folderA.getParentId() == folderB.getParentId()) {
						int aid = folderA.getId();
						int bid = folderB.getId();
						int id = Math.min(aid, bid);
						if (id == aid) {
							this.mAlBookmarkFolder.remove(folderB);
							this.mAlBookmarkFolderPC.remove(folderB);
							for (BookmarkFolder temp : this.mAlBookmarkFolder) {
								if (temp.getParentId() == bid) {
									temp.setParentId(aid);
								}
							}
							for (BookmarkFolder temp : this.mAlBookmarkFolderPC) {
								if (temp.getParentId() == bid) {
									temp.setParentId(aid);
								}
							}
							for (BookmarkData temp : mAlBookmarkData) {
								if (temp.getFolderId() == bid) {
									temp.setFolderId(aid);
								}
							}
							for (BookmarkData temp : mAlBookmarkDataPC) {
								if (temp.getFolderId() == bid) {
									temp.setFolderId(aid);
								}
							}
						} else {
							MyLogger.log(Level.INFO,"[Bookmark Sync] aid > bid ? No possible!");
						}
					}
				}
			}
		} 
		
		// Renumber the PC folders to follow the target's folders
		int move = mAlBookmarkFolderTarget.size(); 
        int maxFolderId = 0;
        if (move == 0) { 
                maxFolderId = 0; 
        } else {
                // The start value is the largest id among the target folders. Example: target ids
                // 1, 5, 2 give 5, so PC folders 9 and 12 become 6 and 7.
                for (BookmarkFolder temp : mAlBookmarkFolderTarget) {
                        maxFolderId = Math.max(maxFolderId, temp.getId());
                }
        }
        int size = mAlBookmarkFolder.size(); 
        // Every new id is chosen before any is applied, and each folder and bookmark is moved
        // once, so a reference already moved to a new id is never moved again. The PC lists hold
        // the same objects as the merged lists, so the two views stay consistent.
        HashMap<Integer, Integer> newIds = new HashMap<Integer, Integer>();
        // Positions from move to the end are taken as the PC folders, which is why device folders
        // were added first.
        for (int i = move; i < size; i++) {
        	newIds.put(mAlBookmarkFolder.get(i).getId(), ++maxFolderId);
        }
               
        for (BookmarkFolder temp : mAlBookmarkFolder) {
        	Integer newId = newIds.get(temp.getId());
        	if (newId != null) {
        		temp.setId(newId);
        	}
        	newId = newIds.get(temp.getParentId());
        	if (newId != null) {
        		temp.setParentId(newId);
        	}
        }
					
        // Bookmarks follow their folder's new id; those in the root (id 0) or in a device folder
        // keep their folder id.
        for (BookmarkData temp : mAlBookmarkData) {
        	Integer newId = newIds.get(temp.getFolderId());
        	if (newId != null) {
        		temp.setFolderId(newId);
        	}
        }
		// The bookmark pass below scans folder ids 0 up to this value.
		mIntMaxFolderId = maxFolderId;
		
        for(int i = 0; i <= mIntMaxFolderId; i++) {
            if (!alListData.isEmpty()) {
                alListData.clear();
            }
            
            for (BookmarkData data : this.mAlBookmarkData) {
                if (data.getFolderId() == i) {
                    alListData.add(data);
                }
            }
            
            BookmarkData a = null;
            BookmarkData b = null;
            for (int j = 0; j < alListData.size()-1; j++) {
                for (int k = j+1; k < alListData.size(); k++) {
                    a = alListData.get(j);
                    b = alListData.get(k);
                    if ((Math.abs(a.getUrl().length()-b.getUrl().length())) < 3 
                            && (a.getUrl().contains(b.getUrl())
                                || b.getUrl().contains(a.getUrl()))) {
                        // With equal titles, the entry with the larger id is dropped from both
                        // lists. With different titles, the pair goes into mHmDataChanged, keyed
                        // by the second entry under choice "0" and by the first otherwise.
                        if (a.getTitle().equals(b.getTitle())) {
                            int aid = a.getId();
                            int bid = b.getId();
                            int id = Math.min(aid, bid);
                            if (id == aid) {
                                mAlBookmarkData.remove(b);
                                mAlBookmarkDataPC.remove(b);
                            } else {
                                MyLogger.log(Level.INFO, "[Bookmark Sync] aid > bid ? No possible!");
                            }
                        } else {
                            if (this.mStrSelectedConflict.equals("0")) {
                                this.mHmDataChanged.put(b, a);
                            } else {
                                this.mHmDataChanged.put(a, b);
                            }
                        }
                    }
                }
            }
        } 
	}
	
	/**
	 * Reads the Chrome XML and turns the synced folder's contents into PC folders and bookmarks,
	 * then merges and sends them. It then rebuilds that folder in the DOM from the merged set and
	 * rewrites both the Bookmarks file and its .xml copy. Every pause check deletes the .xml file
	 * and returns false.
	 */
	private boolean syncChromeBookmark() {
		LinkedList<String> llStack = new LinkedList<String>();
		ArrayList<String> alList = new ArrayList<String>();
		boolean isBody = false;
		boolean isBookmark = false;
		Node bookmarkNode = null;
		Node dirNode = null;
		Node n = null;
		int index = 0;

		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder loader = null;
		try {
			// Keep external entities and DTDs out of the parse
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			factory.setExpandEntityReferences(false);
			loader = factory.newDocumentBuilder();
		} catch (ParserConfigurationException ex) {
			MyLogger.log(Level.INFO, "[Bookmark Sync] ParserConfigurationException: " + ex.getMessage());
			return false;
		}
		Document document = null;
		String s = (new File(this.mStrBookmarkPath.concat(".xml")).toURI()).toString();
		try {
			document = loader.parse(s);
		} catch (SAXException ex) {
			MyLogger.log(Level.INFO, "[Bookmark Sync] SAXException: " + ex.getMessage());
			return false;
		} catch (IOException ex) {
			MyLogger.log(Level.INFO, "[Bookmark Sync] IOException: " + ex.getMessage());
			return false;
		}
		
		if (isSyncPaused()) {
            //Delete xml File
            File file = new File(this.mStrBookmarkPath.concat(".xml"));
            if (file.exists()) {
                file.delete();
            } else {
                MyLogger.log(Level.INFO, "[Bookmark Sync] Bookmarks.xml doesn't exists!");
            }
            return false;
        }
		
		// Documents Travel
		DocumentTraversal traversal = (DocumentTraversal) document;
		NodeIterator iterator = traversal.createNodeIterator(document.getDocumentElement(),
				NodeFilter.SHOW_ELEMENT, null, true);

		// Find the bookmark_bar node
		for (n = iterator.nextNode(); n != null; n = iterator.nextNode()) {
			Element node = (Element) n;
			if (node.getTagName().equals("bookmark_bar")) {
				bookmarkNode = node;
				break;
			}
		}
		// item(1) is the second child node; text nodes between elements count as children, so this
		// is the first element when indentation text comes first.
		bookmarkNode = bookmarkNode.getChildNodes().item(1);
		
		// Find the dir "MTK Bookmark"
		int i = 0;
		int len = bookmarkNode.getChildNodes().getLength();
		
		// A folder matches when the node just before its last child is an element whose child at
		// position 7 has text equal to BOOKMARKDIR; the positions include whitespace text nodes.
		// The loop does not stop early, so the last matching folder wins.
		for (; i < len; i++) {
			if (bookmarkNode.getChildNodes().item(i).getNodeName().equals("folder")) {
			    if (bookmarkNode.getChildNodes().item(i).getLastChild().getPreviousSibling().getNodeType() == Node.ELEMENT_NODE
			            && bookmarkNode.getChildNodes().item(i).getLastChild().getPreviousSibling().getChildNodes().item(7)
						                        .getTextContent().equals(BOOKMARKDIR)) 
                {
			        dirNode = bookmarkNode.getChildNodes().item(i);
			        index = i;
                }
			}
		}
		
		if (dirNode != null) {
			MyLogger.log(Level.INFO, "[Bookmark Sync] dirNode is not null");
			
			// Only the synced folder's children are flattened, so the folder itself adds no
			// "folder" token. Its own body comes last, read with an empty stack, and is skipped by
			// name.
			GetElement(dirNode.getChildNodes());
			while (!mLlElement.isEmpty()) {
				String str = mLlElement.getFirst();
				// Each folder gets a new id above the device maximum, pushed as "folder" plus the
				// id; substring(6) recovers it, so "folder12" gives 12.
				if (str.equals("folder")) {
					this.mIntMaxFolderId++;
					llStack.addLast("folder" + this.mIntMaxFolderId);
					mLlElement.removeFirst();
				} else if (str.equals("body")) {
					isBody = true;
					mLlElement.removeFirst();
				} else if (str.equals("date_added") && isBody) {
					// Body values are collected in order. A folder body gives date_added,
					// date_modified, id, name, type (5 values, name at index 3). A bookmark body
					// gives date_added, id, name, type, url, so its type arrives as the 4th value
					// and its url makes 5, with the name at index 2.
					alList.add(mLlText.getFirst());
					mLlElement.removeFirst();
					mLlText.removeFirst();
				} else if (str.equals("id") && isBody) {
					alList.add(mLlText.getFirst());
					mLlElement.removeFirst();
					mLlText.removeFirst();
				} else if (str.equals("name") && isBody) {
					alList.add(mLlText.getFirst());
					mLlElement.removeFirst();
					mLlText.removeFirst();
				} else if (str.equals("type") && isBody) {
					alList.add(mLlText.getFirst());
					mLlElement.removeFirst();
					mLlText.removeFirst();
					
					if (alList.size() == 5) {
						
						if (alList.get(4).equals("folder")) {
							isBookmark = false;
							int id = 0;
							// In this layout a folder's body follows its children, so the folder's
							// entry is still on top. Its level is the stack depth; it is popped
							// and the new top is its parent. Example: stack folder11, folder12 at
							// folder 12's type gives level 2 and parent 11.
							int folderlevel = llStack.size();
							if (folderlevel == 0) {
								id = 0;
							} else {
								id = Integer.parseInt(llStack.getLast().substring(6));
								llStack.removeLast();
							}
							
							int parentid = 0;
							if (llStack.size() > 0) {
								parentid = Integer.parseInt(llStack.getLast().substring(6));
							}
							
							String name = Native2AsciiUtils.ascii2Native(alList.get(3));
							long date;
							// The stored value is reduced by a fixed offset and divided by 1000;
							// results not above 0 become 0. addData and addFolder apply the
							// inverse.
							long l = ((Long.parseLong(alList.get(0)) - 11644473600000000L) / 1000);
							if (l > 0L) {
								date = l;
							} else {
								date = 0;
							}
							
							int visits = 0;
							
							if(!name.equals(BOOKMARKDIR)) {
							    mAlBookmarkFolderPC.add(new BookmarkFolder(id, parentid, folderlevel, name, date, visits));
							}
							isBody = false;
							alList.clear();
						} else if (alList.get(3).equals("url")) {
							isBookmark = true;
						} else {
							MyLogger.log(Level.INFO, "[Bookmark Sync] Folder Element make some mistakes");
						}
					} else {
						isBookmark = true;
					}
				} else if (str.equals("url") && isBody && isBookmark) {
					alList.add(mLlText.getFirst());
					mLlElement.removeFirst();
					mLlText.removeFirst();
					
					if (alList.size() == 5) {
						// Bookmarks get new ids above the device maximum and belong to the folder
						// on top of the stack, or to the root (0) when the stack is empty.
						int id = ++this.mIntMaxBookmarkId;
						String title = Native2AsciiUtils.ascii2Native(alList.get(2));
						String url = alList.get(4);
						int visits = 0;
						long date = 0;
						long created;
						long l = (Long.parseLong(alList.get(0)) - 11644473600000000L) / 1000;
						if (l > 0L) {
							created = l;
						} else {
							created = 0;
						}
						
						long modefied = 0;
						long access = 0;
						
						String description = "";
						int bookmark;
						if (isBookmark) {
							bookmark = 1;
						} else {
						    bookmark = 0;
						}
						
						int folderid;
						if (llStack.size() > 0) {
							folderid = Integer.parseInt(llStack.getLast().substring(6));
						} else {
						    folderid = 0;
						}
						
						mAlBookmarkDataPC.add(new BookmarkData(id, title, url, visits, date, created, modefied, access, description, bookmark, null, folderid));
						
						isBody = false;
						isBookmark = false;
						alList.clear();
					} else {
						mLlElement.removeFirst();
					}
				} else if (mLlElement.getFirst().equals("date_modified")) {
					alList.add(mLlText.getFirst());
					mLlElement.removeFirst();
					mLlText.removeFirst();
				}
			}
			
			if (isSyncPaused()) {
	            //Delete xml File
	            File file = new File(this.mStrBookmarkPath.concat(".xml"));
	            if (file.exists()) {
	                file.delete();
	            } else {
	                MyLogger.log(Level.INFO, "[Bookmark Sync] Bookmarks.xml doesn't exists!");
	            }
	            return false;
		    }
		
			setProgress(70);
			
			// Leftover text means elements and texts fell out of step; this is only logged before
			// both lists are cleared.
			if (this.mLlText.size() != 0) {
				MyLogger.log(Level.INFO, "[Bookmark Sync] Text LinkedList happens Error!");
			}
			
			this.mLlElement.clear();
			this.mLlText.clear();
			// The old synced folder is removed so the rebuilt one below replaces it.
			dirNode.getParentNode().removeChild(dirNode);
		} else {
			// Without a synced folder in the file, the PC side sends nothing.
			this.mAlBookmarkFolderPC.clear();
			this.mAlBookmarkDataPC.clear();
		}
		
		if (isSyncPaused()) {
            //Delete xml File
            File file = new File(this.mStrBookmarkPath.concat(".xml"));
            if (file.exists()) {
                file.delete();
            } else {
                MyLogger.log(Level.INFO, "[Bookmark Sync] Bookmarks.xml doesn't exists!");
            }
            return false;
	    }
		
		setProgress(80);
		syncBookmarkFolderAndData();
		
		if (isSyncPaused()) {
            //Delete xml File
            File file = new File(this.mStrBookmarkPath.concat(".xml"));
            if (file.exists()) {
                file.delete();
            } else {
                MyLogger.log(Level.INFO, "[Bookmark Sync] Bookmarks.xml doesn't exists!");
            }
            return false;
	    }
		
		syncBookmarkToTarget();

		if (isSyncPaused()) {
            //Delete xml File
            File file = new File(this.mStrBookmarkPath.concat(".xml"));
            if (file.exists()) {
                file.delete();
            } else {
                MyLogger.log(Level.INFO, "[Bookmark Sync] Bookmarks.xml doesn't exists!");
            }
            return false;
	    }
		
		//Add and Build Tree
		ArrayList<BookmarkData> del = new ArrayList<BookmarkData>();
		// Conflict keys are dropped from the merged bookmarks before the tree is built, so each
		// conflict pair appears once.
		for (Iterator<BookmarkData> it = mAlBookmarkData.iterator(); it.hasNext(); ) {
			BookmarkData data = it.next();
			if (this.mHmDataChanged.get(data) != null) {
				del.add(data);
			}
		}
			
		this.mAlBookmarkData.removeAll(del);
			
		int maxFolderLevel = 0;
		// Every folder node is created before any is attached, so the level loop finds each
		// parent's node whatever the list order.
		dirNode = addFolder(document, new BookmarkFolder(0, -1, 0, BOOKMARKDIR, 0, 0));
		this.mHmHashNode.put(0, dirNode);
		for (BookmarkFolder f : this.mAlBookmarkFolder) {
			Node n1 = addFolder(document, f);
			maxFolderLevel = Math.max(maxFolderLevel, f.getFolderLevel());
			this.mHmHashNode.put(f.getId(), n1);
		}
			
		// Children are inserted before the first child, so they end up ahead of the folder's own
		// body, which stays last as the reading code above expects.
		for (i = 1; i <= maxFolderLevel; i++) {
			for (BookmarkFolder folder : this.mAlBookmarkFolder) {
				if (folder.getFolderLevel() == i) {
					Node nodeTemp = this.mHmHashNode.get(folder.getParentId());
					if (nodeTemp != null) {
						nodeTemp.insertBefore(this.mHmHashNode.get(folder.getId()), nodeTemp.getFirstChild());
					}
				}
			}
		}
			
		// Bookmarks whose folder id has no node are left out of the tree.
		for (BookmarkData data : mAlBookmarkData) {
			Node nodeTemp = this.mHmHashNode.get(data.getFolderId());
			if (nodeTemp != null) {
				nodeTemp.insertBefore(addData(document, data), nodeTemp.getFirstChild());
			}
		}
			
		if (isSyncPaused()) {
            //Delete xml File
            File file = new File(this.mStrBookmarkPath.concat(".xml"));
            if (file.exists()) {
                file.delete();
            } else {
                MyLogger.log(Level.INFO, "[Bookmark Sync] Bookmarks.xml doesn't exists!");
            }
            return false;
	    }
		
		// Places the rebuilt folder before the node that precedes bookmarkNode's last child.
		bookmarkNode.insertBefore(dirNode, bookmarkNode.getLastChild().getPreviousSibling());
		// Flattens the whole bookmark bar subtree into tokens for insertStringInFile.
		GetElement(bookmarkNode.getParentNode().getChildNodes());
			
		if (isSyncPaused()) {
            //Delete xml File
            File file = new File(this.mStrBookmarkPath.concat(".xml"));
            if (file.exists()) {
                file.delete();
            } else {
                MyLogger.log(Level.INFO, "[Bookmark Sync] Bookmarks.xml doesn't exists!");
            }
            return false;
	    }
		
		setProgress(90);
		
		try {
			// The Bookmarks file itself is rewritten from the tokens; a failure here returns
			// false.
			insertStringInFile(new File(this.mStrBookmarkPath));
		} catch (IOException ex) {
			MyLogger.log(Level.INFO, "[Bookamrk Sync] IOException:" + ex.getMessage());
			return false;
		}
		
		if (isSyncPaused()) {
            //Delete xml File
            File file = new File(this.mStrBookmarkPath.concat(".xml"));
            if (file.exists()) {
                file.delete();
            } else {
                MyLogger.log(Level.INFO, "[Bookmark Sync] Bookmarks.xml doesn't exists!");
            }
            return false;
	    }
		
		TransformerFactory tf = TransformerFactory.newInstance();
		Transformer transformer = null;
		try {
			transformer = tf.newTransformer();
		} catch (TransformerConfigurationException ex) {
			MyLogger.log(Level.INFO, "TransformerConfigurationException: " + ex.getMessage());
			// Once the Bookmarks file has been rewritten, failures writing the .xml copy still
			// return true.
			return true;
		}
			
		DOMSource source = new DOMSource(document);
		transformer.setOutputProperty(OutputKeys.VERSION, "1.0");
		transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		PrintWriter pw = null;
		try {
			pw = new PrintWriter(new FileOutputStream(this.mStrBookmarkPath.concat(".xml"), false));
		} catch (FileNotFoundException ex) {
			MyLogger.log(Level.INFO, "FileNotFoundException: " + ex.getMessage());
			return true;
		}
			
		StreamResult result = new StreamResult(pw);
		try {
			transformer.transform(source, result);
		} catch (TransformerException ex) {
			MyLogger.log(Level.INFO, "TransformerException: " + ex.getMessage());
		}
			
		pw.close();
		return true;
	}
	
	//Build Tree
	private Node addData(Document document, BookmarkData bookmarkData) {
		long l;
        
		// Children are appended as date_added, id, name, type, url, the order that both the token
		// reading and insertStringInFile assume.
		Node dataNode = document.createElement("body");
		Node date_added = document.createElement("date_added");
		
		if (bookmarkData.getDate() != 0) {
			// Inverse of the reading conversion: multiply by 1000 and add the offset; a zero date
			// stays 0.
			l = bookmarkData.getDate() * 1000 + 11644473600000000L;
		} else {
		    l = 0;
		}
		
		date_added.appendChild(document.createTextNode(l + ""));
		
		Node id = document.createElement("id");
		id.appendChild(document.createTextNode(bookmarkData.getId() + ""));
		
		Node name = document.createElement("name");
		// native2Ascii reverses the ascii2Native applied when the names were read.
		name.appendChild(document.createTextNode(Native2AsciiUtils.native2Ascii(bookmarkData.getTitle())));
		
		Node type = document.createElement("type");
		type.appendChild(document.createTextNode("url"));
		
		Node url = document.createElement("url");
		url.appendChild(document.createTextNode(bookmarkData.getUrl()));
		
		dataNode.appendChild(date_added);
		dataNode.appendChild(id);
		dataNode.appendChild(name);
		dataNode.appendChild(type);
		dataNode.appendChild(url);
		
		return dataNode;
	}
	
	/**
	 * Builds a folder holding only its body; child folders and bookmarks are later inserted ahead
	 * of that body. date_added and date_modified get the same value.
	 */
	private Node addFolder(Document document, BookmarkFolder bookmarkFolder) {
		long l;
		Node folderNode = document.createElement("folder");
		Node body = document.createElement("body");
		
		if (bookmarkFolder.getDate() != 0) {
			l = bookmarkFolder.getDate() * 1000 + 11644473600000000L;
		} else {
		    l = 0;
		}
		
		Node date_added = document.createElement("date_added");
		date_added.appendChild(document.createTextNode(l + ""));
		
		Node date_modified = document.createElement("date_modified");
		date_modified.appendChild(document.createTextNode(l + ""));
		
		Node id = document.createElement("id");
		id.appendChild(document.createTextNode(bookmarkFolder.getId() + ""));
		
		Node name = document.createElement("name");
		name.appendChild(document.createTextNode(Native2AsciiUtils.native2Ascii(bookmarkFolder.getName())));
		
		Node type = document.createElement("type");
		type.appendChild(document.createTextNode("folder"));
		
		body.appendChild(date_added);
		body.appendChild(date_modified);
		body.appendChild(id);
		body.appendChild(name);
		body.appendChild(type);
		
		folderNode.appendChild(body);
		return folderNode;
	}
	
	
	/**
	 * Lines up to and including the first one containing "bookmark_bar" are copied, then the bar's
	 * contents are printed from the tokens. The input is then skipped until a line containing
	 * "\"other\":", and that line and all later ones are copied. Output goes to a temp file that
	 * replaces the original; if anything fails, the temp file is deleted.
	 */
	private void insertStringInFile(File inFile) throws IOException {
		
		String strLine;
		String strTemp;
		// The temp file is created in the Bookmarks file's own directory, so the final rename
		// stays within that directory.
		File outFile = File.createTempFile("Bookmarks", ".tmp", new File(this.mStrBookmarkPath.substring(0, this.mStrBookmarkPath.lastIndexOf(File.separator))));
		
		FileInputStream fis = null;
		FileOutputStream fos = null;
		boolean done = false;
		try {
		fis = new FileInputStream(inFile);
		BufferedReader in = new BufferedReader(new InputStreamReader(fis));
		
		fos = new FileOutputStream(outFile);
		PrintWriter out = new PrintWriter(fos);
		
		strLine = in.readLine();
		while (strLine != null) {
			out.println(strLine);
			if (strLine.contains("bookmark_bar")) {
				break;
			}
			strLine = in.readLine();
		}
		
		// Consumes tokens from the heads of both lists; each branch removes exactly the tokens it
		// prints, and lookahead into mLlElement picks the punctuation.
		while (!this.mLlElement.isEmpty()) {
			String s2 = this.mLlElement.getFirst();
			// A folder opens its children array, plus an object brace when its first child is
			// another folder.
			if (s2.equals("folder")) {
				out.println("\"children\": [");
				this.mLlElement.removeFirst();
				if (this.mLlElement.getFirst().equals("folder")) {
					out.println("{");
				}
			} else if (s2.equals("body")) {
				// A folder body has date_modified two tokens ahead (after date_added), so it ends
				// the children array; a bookmark body instead opens a new object.
				if (this.mLlElement.get(2) != null) {
					if (this.mLlElement.get(2).equals("date_modified")) {
						out.println("],");
					} else {
						out.println("{");
					}
				} else {
				    out.println("{");
				}
				mLlElement.removeFirst();
			} else if (s2.equals("date_added")) {
				strLine = AssembleString("\"", s2, "\": \"", mLlText.getFirst(), "\",");
				out.println(strLine);
				this.mLlElement.removeFirst();
				this.mLlText.removeFirst();
			} else if (s2.equals("id")) {
				strLine = AssembleString("\"", s2, "\": \"", this.mLlText.getFirst(), "\",");
				out.println(strLine);
				this.mLlElement.removeFirst();
				this.mLlText.removeFirst();
			} else if (s2.equals("name")) {
				strLine = AssembleString("\"", s2, "\": \"", mLlText.getFirst(), "\",");
				out.println(strLine);
				mLlElement.removeFirst();
				mLlText.removeFirst();
			} else if (s2.equals("type")) {
				// A folder's type is its last field. The brace closes, followed by ",{" when a
				// folder comes next, by "," when a bookmark body (id three tokens after it) comes
				// next, and by nothing otherwise.
				if (this.mLlText.getFirst().equals("folder")) {
					strLine = AssembleString("\"", s2, "\": \"", mLlText.getFirst(), "\"");
					out.println(strLine);
					if (this.mLlElement.size() > 1) {
						if (this.mLlElement.get(1).equals("folder")) {
							out.println("},{");
						} else if (this.mLlElement.get(1).equals("body") && this.mLlElement.get(3).equals("id")) {
							out.println("},");
						} else {
							out.println("}");
						}
					} else {
						out.println("},");
					}
				} else {
					strLine = AssembleString("\"", s2, "\": \"", mLlText.getFirst(), "\",");
					out.println(strLine);
				}
				
				mLlElement.removeFirst();
				mLlText.removeFirst();
			} else if (s2.equals("url")) {
				strTemp = this.mLlText.getFirst();
				strLine = AssembleString("\"", s2, "\": \"", strTemp, "\"");
				out.println(strLine);
				this.mLlElement.removeFirst();
				this.mLlText.removeFirst();
				
				// After a url, date_modified two tokens ahead means the next body is the parent
				// folder's. This was then the last child, and the brace closes without a comma.
				if (mLlElement.get(2).equals("date_modified")) {
					out.println("}");
				} else if (mLlElement.getFirst().equals("folder")) {
					out.println("},{");
				} else {
				    out.println("},");
				}
			} else if (s2.equals("date_modified")) {
				strLine = AssembleString("\"", s2, "\": \"", mLlText.getFirst(), "\",");
				out.println(strLine);
				mLlElement.removeFirst();
				mLlText.removeFirst();
			}
		}
		
		mLlText.clear();
		// The old bar contents in the input are skipped; everything from the "other" line on is
		// kept.
		strLine = in.readLine();
		while (strLine != null) {
			if (strLine.contains("\"other\":")) {
				out.println(strLine);
				break;
			}
			strLine = in.readLine();
		}
		strLine = in.readLine();
		while (strLine != null) {
			out.println(strLine);
			strLine = in.readLine();
		}
		out.flush();
		out.close();
		
		in.close();
		fis.close();
		// The original is deleted before the rename. On an exception, done is still false, so the
		// finally block closes the streams and deletes the temp file.
		inFile.delete();
		outFile.renameTo(inFile);
		done = true;
		} finally {
			if (!done) {
				try {
					if (fis != null) {
						fis.close();
					}
				} catch (IOException ex) {
					MyLogger.log(Level.INFO, "[Bookmark Sync] IOException:" + ex.getMessage());
				}
				try {
					if (fos != null) {
						fos.close();
					}
				} catch (IOException ex) {
					MyLogger.log(Level.INFO, "[Bookmark Sync] IOException:" + ex.getMessage());
				}
				outFile.delete();
			}
		}
	}
	
	/**
	 * Example: ("\"", "id", "\": \"", "12", "\",") gives "id": "12",
	 */
	private String AssembleString(String s1, String s2, String s3, String s4, String s5) {
		StringBuilder sb = new StringBuilder();
		sb = sb.append(s1).append(s2).append(s3).append(s4).append(s5);
		return sb.toString();
	}
	
	/**
	 * Pre-order walk: each element name is appended before its descendants. Each text node is
	 * appended unless it contains a line break, which drops indentation and also any value that
	 * spans lines.
	 */
	private void GetElement(NodeList nodelist) {

		int len = nodelist.getLength();
		if (len == 0) {
			return;
		} 
		
		for (int i = 0; i < len; i++) {
			Node cnode = nodelist.item(i);
			if (cnode.getNodeType() == Node.ELEMENT_NODE) {
				mLlElement.addLast(cnode.getNodeName());
			} else if (cnode.getNodeType() == Node.TEXT_NODE) {
				if (cnode.getNodeValue().contains("\n") || cnode.getNodeValue().contains("\r")) {
				    continue;
                } 
				    
                mLlText.addLast(cnode.getNodeValue());
			}
			
			if (cnode.getChildNodes().getLength() != 0) {
				GetElement(cnode.getChildNodes());
			}
		}
	}
	
	/**
	 * Sends the current PC lists; the response's token releases the waiting take in
	 * syncBookmarkToTarget.
	 */
	private void sendBookmarkToT(){
		AsyncInsertBookmarkReq insertBookmarkReq = new AsyncInsertBookmarkReq();
		insertBookmarkReq.setBookmarkDataList(mAlBookmarkDataPC);
		insertBookmarkReq.setBookmarkFolderList(mAlBookmarkFolderPC);
		sendCommand(insertBookmarkReq);
		MyLogger.log(Level.INFO,"[Bookmark Sync] ---------------------->Send Bookmark To Target!");
	}
	
	private void sendDeleteBookmark() {
		AsyncDeleteBookmarkReq delBookmarkReq = new AsyncDeleteBookmarkReq();
		sendCommand(delBookmarkReq);
		MyLogger.log(Level.INFO, "[Bookmark Sync] ---------------------->Send Del To Target!");
	}
	
	/**
	 * Waits for one token before sending the delete request; the request's response later adds
	 * another token.
	 */
	public void deleteAllBookmark() {
		try {
			mControlSync.take();
		} catch (InterruptedException ex) {
			MyLogger.log(Level.INFO, "[Bookmark Sync] Semaphore's waiting is interrupted!");
			return;
		}
		
		AsyncDeleteBookmarkReq del = new AsyncDeleteBookmarkReq();
		sendCommand(del);
	}
	
	//Reset all sync state before a new run
	public void initData() {
		// Replacing mControlSync discards any token left from an earlier run. The ids restart at 0
		// so the getMax methods can raise them from the device lists.
		this.mAlBookmarkDataTarget.clear();
		this.mAlBookmarkFolderTarget.clear();
		this.mAlBookmarkDataPC.clear();
		this.mAlBookmarkFolderPC.clear();
		this.mAlBookmarkData.clear();
		this.mAlBookmarkFolder.clear();
		this.mHmHashFolderTarget.clear();
		this.mHmHashFolderPC.clear();
		this.mHmHashNode.clear();
		this.mLlElement.clear();
		this.mLlText.clear();
		this.mIntMaxBookmarkId = 0;
		this.mIntMaxFolderId = 0;
		this.mHmDataChanged.clear();
		this.mHmHashFolder.clear();
		this.mControlSync = new ArrayBlockingQueue<String>(1);
		isSyncPaused = false;
	}

	/**
	 * Does nothing without a progress dialog; otherwise the value goes to the dialog's bookmark
	 * slot.
	 */
	public void setProgress(int value) {
	    
	    if (JDialogProgressEx.getInstance() == null) {
           return;
        }
        else {
            JDialogProgressEx.getInstance().setDialog(JDialogProgressEx.BOOKMARK_INDEX, value);
        }
	}
	
    private boolean isSyncPaused() {
        return isSyncPaused;
    }

    /**
     * Shows the stop message, switches the stop and confirm buttons and sets the bookmark slot to
     * 100; without a dialog it does nothing.
     */
    private void updateSyncStopProcess() {
        if (JDialogProgressEx.getInstance() == null) {
            return;
        }
        else {
            JDialogProgressEx.getInstance()
            .setWarningContent(
                    LanguageBundle.getBundle().getString("Sync_StopSyncing"), true);
            JDialogProgressEx.getInstance().setStopButton(true, false);
            JDialogProgressEx.getInstance().setConfirmButton(true, true);
            JDialogProgressEx.getInstance().setDialog(JDialogProgressEx.BOOKMARK_INDEX, 100);
        }
    }
}
