/*
 * Panel that draws one picture centred and scaled to fit, and, while editable, lets a click
 * replace it from a file. A picked file is shrunk so its longer side is at most 96 px and
 * re-encoded as PNG into imageBytes. The result is then shown and announced by an "imagePath"
 * property change. setImage alone changes only what is drawn.
 */
package com.mediatek.apst.host.util.ui;

import com.mediatek.apst.host.util.config.ConfigFile;
import com.mediatek.apst.host.util.log.MyLogger;

import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.logging.Level;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Shows a picture scaled to fit, keeping its proportions. While editable, a click picks a new
 * picture from a file; the picture is then kept as PNG bytes of at most PHOTO_SIZE pixels a side
 * and an "imagePath" property change is fired.
 */
public class JPanelImage extends AntiAliasedPanel {

    /**
     * Largest side, in pixels, of a picture picked from a file. Smaller pictures are not enlarged.
     */
    private static final int PHOTO_SIZE = 96;

    /**
     * What paintComponent draws, whether set directly or from a pick.
     */
    private Image image;
    /**
     * Set only by a successful pick and cleared by clearImageFile.
     */
    private byte[] imageBytes;
    /**
     * Kept as the old value for the property change event.
     */
    private String imagePath;
    private boolean editable;

    public JPanelImage() {
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // Checked on each click, so setEditable takes effect without touching the
                // listener.
                if (editable) {
                    chooseImage();
                }
            }
        });
    }

    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
        repaint();
    }

    /** PNG bytes of the picture picked from a file, or null when none is picked. */
    public byte[] getImageBytes() {
        return imageBytes;
    }

    /** Forgets the picture picked from a file; the shown image stays. */
    public void clearImageFile() {
        imageBytes = null;
        // With the path reset to null, the next pick fires a change from null, even for the same
        // file.
        imagePath = null;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        setCursor(Cursor.getPredefinedCursor(editable ? Cursor.HAND_CURSOR : Cursor.DEFAULT_CURSOR));
    }

    private void chooseImage() {
        // Opens in the remembered folder, which is updated only after a successful read.
        JFileChooser chooser = new JFileChooser(ConfigFile.getLastOpenPath());
        chooser.setAcceptAllFileFilterUsed(false);
        chooser.setFileFilter(new FileNameExtensionFilter("*.jpg, *.jpeg, *.png, *.gif, *.bmp",
                "jpg", "jpeg", "png", "gif", "bmp"));
        // Cancelling leaves the picture, bytes and path unchanged.
        if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        File file = chooser.getSelectedFile();
        try {
            // ImageIO.read returns null when no installed reader understands the file.
            BufferedImage picked = ImageIO.read(file);
            if (picked == null) {
                MyLogger.log(Level.WARNING, "Not an image: " + file);
                return;
            }
            // Shrinks only, e.g. 400x300 gives a scale of 0.24, so 96x72, while 50x40 keeps a
            // scale of 1.0.
            double scale = Math.min(1.0, (double) PHOTO_SIZE
                    / Math.max(picked.getWidth(), picked.getHeight()));
            // The floor of 1 keeps thin pictures drawable, e.g. 1000x5 gives 96 by round(0.48) =
            // 0, raised to 1. BufferedImage rejects zero sizes.
            int w = Math.max(1, (int) Math.round(picked.getWidth() * scale));
            int h = Math.max(1, (int) Math.round(picked.getHeight() * scale));
            // ARGB keeps any transparency of the picked picture.
            BufferedImage photo = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
            Graphics g = photo.getGraphics();
            g.drawImage(picked.getScaledInstance(w, h, Image.SCALE_SMOOTH), 0, 0, null);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(photo, "png", out);
            imageBytes = out.toByteArray();
            // The scaled copy is shown, not the original file.
            setImage(photo);
            ConfigFile.setLastOpenPath(file.getParent());
            String oldPath = imagePath;
            imagePath = file.getPath();
            // firePropertyChange sends nothing when old and new paths are equal and non-null, so
            // re-picking the same file updates the bytes without an event.
            firePropertyChange("imagePath", oldPath, imagePath);
        } catch (IOException e) {
            // A failed read is only logged; bytes, image and path stay as before.
            MyLogger.log(Level.WARNING, "Cannot read image " + file + ": " + e.getMessage());
        }
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        // A size of -1 means the image is still loading. This panel is the observer, so it
        // repaints when the image is ready.
        if (image == null || image.getWidth(this) <= 0 || image.getHeight(this) <= 0) {
            return;
        }
        // Fits and may enlarge, e.g. a 100x50 panel and a 96x72 image give min(1.04, 0.69), so
        // 66x50 drawn at (17, 0).
        double scale = Math.min((double) getWidth() / image.getWidth(this),
                (double) getHeight() / image.getHeight(this));
        int w = (int) (image.getWidth(this) * scale);
        int h = (int) (image.getHeight(this) * scale);
        g.drawImage(image, (getWidth() - w) / 2, (getHeight() - h) / 2, w, h, this);
    }
}
