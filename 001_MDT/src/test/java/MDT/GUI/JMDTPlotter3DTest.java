package MDT.GUI;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.media.j3d.Transform3D;

import org.junit.jupiter.api.Test;

class JMDTPlotter3DTest {

	@Test
	void transformSurvivesItsStringForm() {
		Transform3D tf = new Transform3D();
		tf.rotX(0.7);
		Transform3D back = JMDTPlotter3D.deserializeTransform(JMDTPlotter3D.serializeTransform(tf));
		assertEquals(tf, back);
		// no stored rotation gives the identity
		assertEquals(new Transform3D(), JMDTPlotter3D.deserializeTransform(""));
	}
}
