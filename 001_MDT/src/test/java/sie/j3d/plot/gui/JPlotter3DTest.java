package sie.j3d.plot.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JPlotter3DTest {

	@Test
	void cameraSaveWritesAJpeg(@TempDir File dir) throws Exception {
		File file = new File(dir, "plot.jpg");
		new JPlotter3D().saveImageAsJPEG(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), file.getPath());
		BufferedImage read = ImageIO.read(file);
		assertEquals(40, read.getWidth());
		assertEquals(30, read.getHeight());
	}
}
