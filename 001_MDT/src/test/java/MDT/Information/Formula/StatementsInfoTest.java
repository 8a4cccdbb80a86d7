package MDT.Information.Formula;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import MDT.Logging.MDTLogger;
import MDT.Wrapper.JMDTAbstractParameter;
import MDT.Wrapper.JMDTDouble;
import MDT.Wrapper.JMDTList;
import MDT.Wrapper.JMDTLong;
import MDT.Wrapper.JMDTString;
import MDT.Wrapper.RuntimeType;
import MDT.XML.ProjectInformationReader;

/** The formula rules as JMDTPreperation runs them: statements blocks and legacy calculations read from the project file. */
public class StatementsInfoTest
{
	private static String v(String name, String type) { return "<operand><variable mask='1' value='" + name + "' type='" + type + "'/></operand>"; }
	private static String c(Object value) { return "<operand><variable mask='0' value='" + value + "' type='int'/></operand>"; }
	private static String s(String text) { return "<operand><variable mask='10' value='" + text + "' type='string'/></operand>"; }
	private static String op(int type, String... operands) { return "<operand><operator type='" + type + "'>" + String.join("", operands) + "</operator></operand>"; }
	private static String fn(int type, String... operands) { return "<operand><function type='" + type + "'>" + String.join("", operands) + "</function></operand>"; }
	private static String st(String operand) { return operand.substring("<operand>".length(), operand.length() - "</operand>".length()); }

	private static FormulaInfo[] formulas;
	private HashMap<String, JMDTAbstractParameter> values = new HashMap<String, JMDTAbstractParameter>();
	private HashMap<String, Integer> types = new HashMap<String, Integer>();

	@BeforeAll
	public static void readFormulas() throws Exception
	{
		MDTLogger.getNewInstance(false);
		String[] blocks = {
			// 0: a + b * c (legacy calculation)
			"<formula>" + st(op(0, v("a", "float"), op(2, v("b", "float"), v("c", "float")))) + "</formula>",
			// 1: r = 7 / 2; q = 7 % 3 + (1 << 3 | 1); d = 7 / 2; n = -q
			"<statements>" + st(op(110, v("r", "int"), op(3, c(7), c(2)))) + st(op(110, v("q", "int"), op(0, op(102, c(7), c(3)), op(5, op(100, c(1), c(3)), c(1)))))
				+ st(op(110, v("d", "float"), op(3, c(7), c(2)))) + st(op(110, v("n", "int"), op(1, v("q", "int")))) + "</statements>",
			// 2: t = Concat(Trim("  ab  "), Mid("hello", 1, 3), Replace("a-b", "-", "+"), DecToHex(255), ToString(12.7)) + 1
			"<statements>" + st(op(110, v("t", "string"), op(0, fn(17, fn(9, s("  ab  ")), fn(10, s("hello"), c(1), c(3)), fn(23, s("a-b"), s("-"), s("+")), fn(15, c(255)), fn(18, c(12.7))), c(1)))) + "</statements>",
			// 3: i = 0; while (i < 10) { t = t + ToString(i) + ((++i == 4) ? break : 0) }
			"<statements>" + st(op(110, v("i", "int"), c(0))) + st(op(170, op(132, v("i", "int"), c(10)),
				op(0, op(110, v("t", "string"), op(0, v("t", "string"), fn(18, v("i", "int")))), op(160, op(130, op(140, v("i", "int")), c(4)), op(171), c(0))))) + "</statements>",
			// 4: FileWriteAllText(p, "hello"); FileAppendText(p, " world"); t = FileReadAllText(p)
			"<statements>" + st(fn(42, v("p", "string"), s("hello"))) + st(fn(43, v("p", "string"), s(" world"))) + st(op(110, v("t", "string"), fn(41, v("p", "string")))) + "</statements>",
			// 5: t = Mid("hello", "x") (wrong type)
			"<statements>" + st(op(110, v("t", "string"), fn(10, s("hello"), s("x")))) + "</statements>",
			// 6: StartProcessAndWait("sh", a)
			"<statements>" + st(fn(51, s("sh"), v("a", "list"))) + "</statements>",
			// 7: 24 / (2 * 4) + 0 (legacy calculation, a value operand with two denominators)
			"<formula><operator type='0'><operand><variable mask='0' value='24' type='float'/><denominator mask='0' value='2' type='float'/>"
				+ "<denominator mask='0' value='4' type='float'/></operand>" + c(0) + "</operator></formula>",
			// 8: t = -s
			"<statements>" + st(op(110, v("t", "string"), op(1, v("s", "string")))) + "</statements>" };
		String project = "<project><projectInfo name='F'/><formulas>" + String.join("", blocks) + "</formulas></project>";
		formulas = new ProjectInformationReader(new ByteArrayInputStream(project.getBytes(StandardCharsets.UTF_8)), "f.xml").MDTProjectInfo().FormulaInfo.FormulaInfoArray;
	}

	private void put(String name, JMDTAbstractParameter value, int type)
	{
		values.put(name, value);
		types.put(name, type);
	}

	private void run(int id) throws Exception
	{
		((StatementsInfo) formulas[id]).Execute(values, types, new StringBuffer(), null, null);
	}

	@Test
	public void operatorsFollowTheTreeAndTheTargetsType() throws Exception
	{
		put("a", new JMDTDouble(2), 1);
		put("b", new JMDTDouble(3), 1);
		put("c", new JMDTDouble(4), 1);
		assertEquals(14d, formulas[0].evaluateCalculation(values));

		put("r", new JMDTLong(0), 0);
		put("q", new JMDTLong(0), 0);
		put("d", new JMDTDouble(0), 1);
		put("n", new JMDTLong(0), 0);
		run(1);
		// division gives a float, an int target keeps its integer part
		assertEquals(3, values.get("r").getLongValue());
		assertEquals(3.5, values.get("d").getDoubleValue());
		assertEquals(10, values.get("q").getLongValue());
		assertEquals(-10, values.get("n").getLongValue());
	}

	@Test
	public void stringFunctionsAndConcatenation() throws Exception
	{
		put("t", new JMDTString(""), 2);
		run(2);
		assertEquals("ab" + "ell" + "a+b" + "FF" + "12" + "1", values.get("t").getStringValue());
	}

	@Test
	public void whileRunsUntilBreak() throws Exception
	{
		put("i", new JMDTLong(0), 0);
		put("t", new JMDTString(""), 2);
		run(3);
		assertEquals("0123", values.get("t").getStringValue());
		assertEquals(4, values.get("i").getLongValue());
	}

	@Test
	public void fileFunctionsWriteAppendAndRead() throws Exception
	{
		File file = File.createTempFile("mdt", ".txt");
		file.deleteOnExit();
		put("p", new JMDTString(file.getPath()), 2);
		put("t", new JMDTString(""), 2);
		run(4);
		assertEquals("hello world", values.get("t").getStringValue());
	}

	@Test
	public void wrongArgumentTypeStopsTheBlock()
	{
		put("t", new JMDTString("before"), 2);
		StatementsInfo.StatementsException e = assertThrows(StatementsInfo.StatementsException.class, () -> run(5));
		assertEquals(0, e.LastStatementsIndex);
		assertTrue(e.getCause() instanceof IllegalArgumentException, e.getCause().toString());
		assertEquals("before", values.get("t").getStringValue());
	}

	@Test
	public void startProcessAndWaitEndsForAProgramWithMuchOutput() throws Exception
	{
		JMDTList args = new JMDTList();
		args.add(new JMDTString("-c"));
		args.add(new JMDTString("head -c 1000000 /dev/zero"));
		put("a", args, 4);
		assertTimeoutPreemptively(Duration.ofSeconds(20), () -> run(6));
	}

	@Test
	public void valueOperandDividesByTheProductOfItsDenominators() throws Exception
	{
		assertEquals(3d, formulas[7].evaluateCalculation(values));
	}

	@Test
	public void unaryMinusOfAStringGivesTheUnaryString() throws Exception
	{
		put("t", new JMDTString(""), 2);
		put("s", new JMDTString("x"), 2);
		run(8);
		assertEquals("- x", values.get("t").getStringValue());
	}

	@Test
	public void numericBoolLiteralOneIsTrue()
	{
		assertTrue(new VariableInfo(0, "1", RuntimeType.Bool).getBooleanLiteralValue());
	}
}
