package MDT.GUI;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;

import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.swing.JFrame;

import org.junit.jupiter.api.Test;

import MDT.MainProgram;
import MDT.Information.GUI.GUIElementInfo;
import MDT.Logging.MDTLogger;
import MDT.Memory.GlobalMemory;
import MDT.Memory.PageMemory;
import MDT.XML.ProjectInformationReader;

class JMDTPlotter3DTest {

	/** The plotter of page 8 of the sample project, built as MainProgram builds it: the rotation is got and set back by the key Transform. */
	@Test
	void rotationIsKeptAndRestoredThroughTheTransformKey() throws Exception {
		MDTLogger.getNewInstance(false);
		try (InputStream in = new FileInputStream("stubs/project/sample.mdt")) {
			GlobalMemory.MDTProjectInfo = new ProjectInformationReader(in, "sample.mdt").MDTProjectInfo();
		}
		GlobalMemory.LanguageHashMap = new HashMap<>();
		GlobalMemory.LanguageStringIdMap = new HashMap<>();
		GlobalMemory.Applet = new MainProgram();
		PageMemory page = PageMemory.Initialize(8);
		GUIElementInfo info = page.PageInfo.GuiInfo.GuiElementInfoArray[1];
		JMDTPlotter3D plotter = (JMDTPlotter3D) JMDTAbstractGuiElement.newInstance(info.Type);
		plotter.setID(1);
		plotter.setElementVersion(info.Version);
		plotter.setParameter(info.ParameterInfoArray);
		plotter.setBounds(info.XPosition, info.YPosition, info.Width, info.Height);
		plotter.initialize(null, page);
		JFrame frame = new JFrame();
		frame.add(plotter);
		// displayable: the plotter makes its coordinate system
		frame.pack();
		try {
			TransformGroup tg = plotter.plotter3D.coordinateSystem.getTransformGroup();
			Transform3D turned = new Transform3D();
			turned.rotY(0.5);
			tg.setTransform(turned);
			int hash = ControlKeys.Plotter3DHash.Transform;
			String kept = plotter.getGuiObject(0, 0, 0, 0, 0L, "Transform", hash).getString();

			tg.setTransform(new Transform3D());
			JMDTGuiObject restore = new JMDTGuiObject(0, 0, 0, 0, 0L, "Transform", hash);
			restore.setValue(kept);
			plotter.setGUIObject(restore);
			Transform3D back = new Transform3D();
			tg.getTransform(back);
			assertEquals(turned, back);
		} finally {
			frame.dispose();
		}
	}
}
