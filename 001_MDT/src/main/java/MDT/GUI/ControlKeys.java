package MDT.GUI;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;

/**
 * Hash codes of the control property keys of the GUI elements. A {@link JMDTGuiObject} carries the key of the
 * property it addresses and its hash code ({@code key.hashCode()}); the elements compare that hash code with these
 * constants. The name of each constant is its key, and the values are written as literals so that they can be
 * used as case labels.
 */
public final class ControlKeys
{
	/** Keys common to all GUI elements */
	public static final class DefaultHash
	{
		public static final int XPos = 2702044;
		public static final int YPos = 2731835;
		public static final int Width = 83574182;
		public static final int Height = -2137162425;
	}

	/** Keys of JMDTButton */
	public static final class ButtonHash
	{
		public static final int IsPressed = 1105924984;
		public static final int IsRollOver = 939929179;
	}

	/** Keys of JMDTComboBox */
	public static final class ComboBoxHash
	{
		public static final int IsEditable = -1492356658;
		public static final int UseLangDB = 1257252659;
		public static final int Value = 82420049;
		public static final int Tag = 83834;
		public static final int Count = 65298671;
		public static final int SelectedIndex = -2059936041;
		public static final int AddItem = 515753780;
		public static final int Clear = 65193517;
		public static final int RemoveItem = -1203248681;
		public static final int RemoveAt = -448179209;
		public static final int DropdownHeight = -353731400;
	}

	/** Keys of the context menus of JMDTTree */
	public static final class ContextMenuHash
	{
		public static final int NodeContextMenu = -510751700;
	}

	/** Keys of JMDTTree */
	public static final class TreeViewHash
	{
		public static final int ColumnIndex = 812626684;
	}

	/** Keys of JMDTGridLayoutPanel */
	public static final class GridLayoutPanelHash
	{
		public static final int BorderColor = -1904267657;
		public static final int RowColor1 = -1741211768;
		public static final int RowColor2 = -1741211767;
		public static final int GridVisibility = 378976024;
		public static final int HeaderColor = -1468951370;
		public static final int HeaderAlpha = -1470884175;
		public static final int RowAlpha = 80446404;
	}

	/** Keys of JMDTPlotter3D */
	public static final class Plotter3DHash
	{
		public static final int Transform = -1238332596;
	}

	/** Keys of JMDTGraph2 */
	public static final class Graph2Hash
	{
		public static final int XMax = 2698732;
		public static final int CenterOnCursor = -1500790358;
	}

	/** Keys of JMDTTraceTable */
	public static final class TraceTableHash
	{
		public static final int NetNumber = -1396627674;
		public static final int Baudrate = -1599635186;
		public static final int EchoOn = 2070047492;
		public static final int ErrorFrames = 132269230;
		public static final int UpdateInterval = 438596814;
		public static final int IsTracing = 356792344;
		public static final int IsStatic = -153803688;
		public static final int IsAutoScrolling = 494561244;
		public static final int Clear = 65193517;
		public static final int IDFilter = 701186163;
		public static final int SaveToFile = -1208845676;
		public static final int AutoSave = 1503332332;
		public static final int LoadFromFile = 203019116;
	}

	private ControlKeys()
	{
	}

	/**
	 * Checks the table: each constant must be the hash code of its name, and no two keys of one holder may have
	 * the same hash code.
	 * @throws Exception naming the first wrong constant
	 */
	public static void Validate() throws Exception
	{
		for (Class<?> holder : ControlKeys.class.getDeclaredClasses())
		{
			HashMap<Integer, String> mapKeys = new HashMap<Integer, String>();
			for (Field field : holder.getDeclaredFields())
			{
				if (!Modifier.isStatic(field.getModifiers()) || field.getType() != int.class)
				{
					continue;
				}
				String strKey = field.getName();
				int nValue = field.getInt(null);
				if (nValue != strKey.hashCode())
				{
					throw new Exception("ControlKeys." + holder.getSimpleName() + "." + strKey + " is " + nValue
							+ ", but the hash code of \"" + strKey + "\" is " + strKey.hashCode());
				}
				String strOther = mapKeys.put(Integer.valueOf(nValue), strKey);
				if (strOther != null)
				{
					throw new Exception("ControlKeys." + holder.getSimpleName() + ": the keys \"" + strOther
							+ "\" and \"" + strKey + "\" have the same hash code " + nValue);
				}
			}
		}
	}
}
