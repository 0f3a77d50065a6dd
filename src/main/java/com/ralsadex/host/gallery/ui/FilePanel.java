/*
 * Shows one tile of the gallery grid, standing for either a device folder (TYPE_FOLDER with a
 * FolderInfo) or a single file (TYPE_FILE with a FileInfo). The tile draws a cover image under a
 * frame image, name and count labels, and a play icon where video is involved. When selected, it
 * also draws an amber border. The constructor builds four context menus, sizes the tile to the
 * frame and adds it to the given parent. open() enters a folder after halting running preview
 * tasks, shows an image in GalleryMainPanel's viewer, or copies a video to tmpPath under an
 * ExportProgressDialog for playback.
 */
package com.ralsadex.host.gallery.ui;

import com.ralsadex.host.gallery.data.FolderInfo;
import com.ralsadex.host.gallery.interfaces.GalleryInterface;
import com.ralsadex.host.gui.BaseLabel;
import com.ralsadex.host.gui.BasePanel;
import com.ralsadex.host.main.NewJFrameMain;
import com.ralsadex.host.util.ColorUtil;
import com.mediatek.apst.host.util.lang.LanguageBundle;
import com.ralsadex.util.entity.gallery.FileInfo;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.filechooser.FileSystemView;

public class FilePanel extends BasePanel
{

	/**
	 * bgImage is the frame drawn over the cover and sets the panel's size; smalllBgImage is the
	 * strip behind the name and count labels.
	 */
	private ImageIcon bgImage;
	private ImageIcon smalllBgImage;
	private ImageIcon coverImage = new ImageIcon();
	private ImageIcon playImage = new ImageIcon();
	private BaseLabel name;
	private BaseLabel count;

	int labelx;
	int labely;
	int labelWidth;
	int labelHeight;
	public final static int TYPE_FILE = 1;
	public final static int TYPE_FOLDER = 2;
	/**
	 * type starts at 0, which matches neither constant, so setDetailInfo stores nothing and
	 * getDeltailInfo returns null until setType is called.
	 */
	int type;
	FolderInfo detailInfo_folder;
	FileInfo detailInfo_file;
	/**
	 * Built from the user's default directory given by FileSystemView; tmpPath below is where
	 * videos opened for playback are copied.
	 */
	private static final String USER_DIR = FileSystemView.getFileSystemView().getDefaultDirectory().getAbsolutePath() + File.separator + "Smart Suite";
	public final static String tmpPath = USER_DIR + File.separator + "data" + File.separator + "tmp";
	JPopupMenu folderMenu;
	JPopupMenu videoFileMenu;
	JPopupMenu imageFileMenu;
	JPopupMenu multiFilesMenu;
    
	/**
	 * number_int is shown as text in the count label, and the panel adds itself to basePanel, so
	 * the caller does not add it again.
	 */
	public FilePanel(int x, int y, String name_text, int number_int, BasePanel basePanel)
	{
		createMenus();
		setOpaque(false);
		this.setLayout(null);

		bgImage = new ImageIcon(getClass().getResource("/Resource/wave2/Gallery/photo3.png"));
		smalllBgImage = new ImageIcon(getClass().getResource("/Resource/wave2/Gallery/Article black.png"));
		playImage = new ImageIcon(getClass().getResource("/Resource/wave2/Gallery/ic_video.png"));
		setBounds(x, y, bgImage.getIconWidth(), bgImage.getIconHeight());

		// The label strip sits 7 px in from the left and 7 px above the bottom: a frame 150 px
		// tall with a 30 px strip gives labely = 150 - 30 - 7 = 113.
		labelx = 7;
		labely = bgImage.getIconHeight() - smalllBgImage.getIconHeight() - 7;

		labelWidth = smalllBgImage.getIconWidth();
		labelHeight = smalllBgImage.getIconHeight();
		name = new BaseLabel(labelx + 8, labely, 96, labelHeight, name_text, this, 2);
		name.setForeground(ColorUtil.textWhite);
		count = new BaseLabel(labelx + 100, labely, 46, labelHeight, number_int + "", this, 4);
		count.setForeground(ColorUtil.textWhite);

		basePanel.add(this);

		this.addMouseListener(new a(this));

		this.addMouseMotionListener(new f(this));
	}

	public int getType()
	{
		return type;
	}

	public void setType(int t)
	{
		type = t;
	}

	/**
	 * setType must come first, since type decides whether info is cast to FolderInfo or FileInfo;
	 * an object of the other kind throws ClassCastException.
	 */
	public void setDetailInfo(Object info)
	{
		if(type == TYPE_FOLDER)
			detailInfo_folder = (FolderInfo) info;
		else if(type == TYPE_FILE)
			detailInfo_file = (FileInfo) info;
	}

	/**
	 * Returns the field matching the current type, so after a type change the other stored object
	 * is hidden rather than cleared.
	 */
	public Object getDeltailInfo()
	{
		Object info = null;
		if(type == TYPE_FOLDER)
			info = detailInfo_folder;
		else if(type == TYPE_FILE)
			info = detailInfo_file;
		return info;
	}

	public void clearDetailInfo()
	{
		detailInfo_folder = null;
		detailInfo_file = null;
	}

	/**
	 * A null image becomes an empty icon, so paintComponent draws only the frame with no cover
	 * under it.
	 */
	public void setCoverImg(BufferedImage image)
	{
		if(image != null)
			coverImage = new ImageIcon(image);
		else
			coverImage = new ImageIcon();
		this.repaint();
	}

	public void setCoverImg(URL image)
	{
		coverImage = new ImageIcon(image);
		this.repaint();
	}

	/**
	 * Overrides Component.setName, so it changes the name label's text rather than the component
	 * name.
	 */
	public void setName(String name_text)
	{
		name.setText(name_text);
	}

	public void setNameVisible(boolean visible)
	{
		name.setVisible(visible);
	}

	public void setNumber(String number_text)
	{
		count.setText(number_text);
	}

	public void setNumberVisible(boolean visible)
	{
		count.setVisible(visible);
	}

	/**
	 * Unlike setCoverImg, this does not repaint; the cover disappears on the next paint.
	 */
	public void clearCover()
	{
		coverImage = new ImageIcon();
	}

	// mime type 1 marks a video file
	private boolean containsVideo()
	{
		// Stops at the first video found; paintComponent calls this on every paint of a folder
		// tile, so detailInfo_folder must be set whenever type is TYPE_FOLDER.
		boolean isContain = false;

		for(int i = 0; i < detailInfo_folder.getFiles().size(); i++)
		{
			if(((FileInfo) detailInfo_folder.getFiles().get(i)).getMimeType() == 1)
			{
				isContain = true;
				break;
			}
		}
		return isContain;
	}

	public void setBorder(boolean selected)
	{
		// A selected tile gets a 4 px amber line border; deselecting removes the border entirely.
		if(selected)
			this.setBorder(BorderFactory.createLineBorder(new Color(240, 180, 0), 4));
		else
			this.setBorder(null);
	}

	private void createMenus()
	{
		// Builds four menus: folder (open, export, delete), video file (play, export, delete),
		// image file (preview, export, delete) and multiple files (export, delete), with
		// separators between items and labels from LanguageBundle.
		folderMenu = new JPopupMenu();
		folderMenu.setFocusable(false);
		JMenuItem fileMenu_open = new JMenuItem(LanguageBundle.getBundle().getString("Common_open"));
		fileMenu_open.addActionListener(new g(this));
		folderMenu.add(fileMenu_open);
		folderMenu.addSeparator();
		JMenuItem fileMenu_export = new JMenuItem(LanguageBundle.getBundle().getString("Common_Export"));
		fileMenu_export.addActionListener(new h(this));
		folderMenu.add(fileMenu_export);
		folderMenu.addSeparator();
		JMenuItem fileMenu_delete = new JMenuItem(LanguageBundle.getBundle().getString("Common_Delete"));
		fileMenu_delete.addActionListener(new i(this));
		folderMenu.add(fileMenu_delete);

		videoFileMenu = new JPopupMenu();
		videoFileMenu.setFocusable(false);
		JMenuItem videoFileMenu_play = new JMenuItem(LanguageBundle.getBundle().getString("Gallery_Play"));
		videoFileMenu_play.addActionListener(new j(this));
		videoFileMenu.add(videoFileMenu_play);
		videoFileMenu.addSeparator();
		JMenuItem videoFileMenu_export = new JMenuItem(LanguageBundle.getBundle().getString("Common_Export"));
		videoFileMenu_export.addActionListener(new k(this));
		videoFileMenu.add(videoFileMenu_export);
		videoFileMenu.addSeparator();
		JMenuItem videoFileMenu_delete = new JMenuItem(LanguageBundle.getBundle().getString("Common_Delete"));
		videoFileMenu_delete.addActionListener(new l(this));
		videoFileMenu.add(videoFileMenu_delete);

		imageFileMenu = new JPopupMenu();
		imageFileMenu.setFocusable(false);
		JMenuItem imageFileMenu_play = new JMenuItem(LanguageBundle.getBundle().getString("Gallery_Preview"));
		imageFileMenu_play.addActionListener(new m(this));
		imageFileMenu.add(imageFileMenu_play);
		imageFileMenu.addSeparator();
		JMenuItem imageFileMenu_export = new JMenuItem(LanguageBundle.getBundle().getString("Common_Export"));
		imageFileMenu_export.addActionListener(new b(this));
		imageFileMenu.add(imageFileMenu_export);
		imageFileMenu.addSeparator();
		JMenuItem imageFileMenu_delete = new JMenuItem(LanguageBundle.getBundle().getString("Common_Delete"));
		imageFileMenu_delete.addActionListener(new c(this));
		imageFileMenu.add(imageFileMenu_delete);

		multiFilesMenu = new JPopupMenu();
		multiFilesMenu.setFocusable(false);
		JMenuItem multiMenu_export = new JMenuItem(LanguageBundle.getBundle().getString("Common_Export"));
		multiMenu_export.addActionListener(new d(this));
		multiFilesMenu.add(multiMenu_export);
		multiFilesMenu.addSeparator();
		JMenuItem multiMenu_delete = new JMenuItem(LanguageBundle.getBundle().getString("Common_Delete"));
		multiMenu_delete.addActionListener(new e(this));
		multiFilesMenu.add(multiMenu_delete);
	}

	/**
	 * For a folder, running preview tasks are stopped first. bStopNowAction is raised and this
	 * thread waits on watiStopNowActionFinished until no preview task is active, checking again
	 * on every notify and at least every 100 ms, so a notify sent before the wait is not missed.
	 * The flag is cleared afterwards.
	 */
	final void open()
	{
		if(type == FilePanel.this.TYPE_FOLDER)
		{
			// Entering a folder first clears the select-all toggle.
			GalleryMenuPanel.getInstance().selectAll.setIsSelected(false);

			if(GalleryFolderPanel.getInstance().mGetPreviewThread != null && ((ThreadPoolExecutor) GalleryFolderPanel.getInstance().mGetPreviewThread).getActiveCount() > 0)
			{
				GalleryMenuPanel.bStopNowAction = true;
				synchronized(GalleryMenuPanel.watiStopNowActionFinished)
				{
					try
					{
						while(((ThreadPoolExecutor) GalleryFolderPanel.getInstance().mGetPreviewThread).getActiveCount() > 0)
						{
							GalleryMenuPanel.watiStopNowActionFinished.wait(100);
						}
					} catch(InterruptedException ex)
					{
						Logger.getLogger(GalleryMenuPanel.class.getName()).log(Level.SEVERE, null, ex);
					}
				}
				GalleryMenuPanel.bStopNowAction = false;
			}
			// The folder selection is cleared and the grid reloaded with this folder's contents
			// only after any preview tasks have stopped.
			GalleryFolderPanel.getInstance().clearSelectedFolder();
			GalleryFolderPanel.getInstance().refreshFilePanel(detailInfo_folder);
		}
		else if(type == FilePanel.this.TYPE_FILE)
		{
			// mime type 0 is an image, 1 a video
			if(detailInfo_file.getMimeType() == 0)
			{

				// Every file selected so far is unmarked and the selection list emptied, leaving
				// this file as the only selected one before the viewer opens.
				ArrayList files = GalleryFolderPanel.getInstance().getSelectedFile();
				for(int i = 0; i < files.size(); i++)
				{
					((FileInfo) files.get(i)).setSelected(false);
				}
				GalleryFolderPanel.getInstance().clearSelectedFile();
				detailInfo_file.setSelected(true);
				GalleryFolderPanel.getInstance().addSelectedFile(detailInfo_file);

				GalleryMainPanel.getInstance().change2ImageDisplay();
				// The viewer receives the photo3_picture image and its size before the real
				// preview is requested, and its index is this file's position in getAllFileInfo.
				ImageIcon icon = new ImageIcon(getClass().getResource("/Resource/wave2/Gallery/photo3_picture.png"));

				GalleryMainPanel.getInstance().getGalleryImageShow().setImagePanelWidth(icon.getIconWidth());
				GalleryMainPanel.getInstance().getGalleryImageShow().setImagePanelHeight(icon.getIconHeight());
				GalleryMainPanel.getInstance().getGalleryImageShow().setImage(icon);
				GalleryMainPanel.getInstance().getGalleryImageShow().setAllComponents(false);
				GalleryMainPanel.getInstance().getGalleryImageShow().setCurImageIndex(GalleryFolderPanel.getInstance().getAllFileInfo().indexOf(detailInfo_file));

				GalleryInterface.getInstance().getPreview(detailInfo_file.getId(), detailInfo_file.getFilePath(), true);
			}
			else if(detailInfo_file.getMimeType() == 1)
			{
				// The dialog is built, and so registered as a listener, before getFile starts, in
				// play mode with a count of 1 and tmpPath as target; it is shown only after the
				// request is sent.
				ExportProgressDialog export = new ExportProgressDialog(NewJFrameMain.getInstance(), true, 1, true, tmpPath);
				ArrayList<FileInfo> mSelectedFiles = new ArrayList<FileInfo>();
				mSelectedFiles.add(detailInfo_file);

				GalleryInterface.getInstance().getFile(mSelectedFiles, tmpPath);
				export.setVisible(true);

			}
		}
	}

	@Override
	public void paintComponent(Graphics g)
	{
		// Cover and frame are both scaled to the frame's size, and the cover is drawn first so the
		// frame lies on top of it.
		g.drawImage(coverImage.getImage(), 0, 0, bgImage.getIconWidth(), bgImage.getIconHeight(), this);
		g.drawImage(bgImage.getImage(), 0, 0, bgImage.getIconWidth(), bgImage.getIconHeight(), this);

		if(type == TYPE_FOLDER)
		{
			g.drawImage(smalllBgImage.getImage(), labelx, labely, smalllBgImage.getIconWidth(), smalllBgImage.getIconHeight(), this);
			// The play icon is drawn at (45, 45) on a folder holding any video, or on a file tile
			// whose own mime type is 1.
			if(containsVideo())
				g.drawImage(playImage.getImage(), 45, 45, playImage.getIconWidth(), playImage.getIconHeight(), this);
		}
		else if(detailInfo_file != null && detailInfo_file.getMimeType() == 1)
			g.drawImage(playImage.getImage(), 45, 45, playImage.getIconWidth(), playImage.getIconHeight(), this);
		super.paintComponent(g);
	}

}
