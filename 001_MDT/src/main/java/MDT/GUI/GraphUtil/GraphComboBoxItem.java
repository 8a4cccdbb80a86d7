package MDT.GUI.GraphUtil;

import java.awt.Color;

/**
 * Item for the graph data selection box to indentify the graph data 
 * 
 * 
 */
public class GraphComboBoxItem {

	/**The name of graph which appeares in the combo box */
	String s_nameOfGraph;
	/** the hash value of this graph, this value will used to select specifyic graph */
	public long l_hash;
	/** The color which will used for this graph*/
	Color colorOfGraph = Color.BLACK;
	
	
	/**
	 * The combo box shows toString, so the graph name is the visible label. l_hash is what tells
	 * items with the same name apart.
	 */
	public GraphComboBoxItem(long l_hash, String s_graphName, Color colorOfGraph) {			
		this.s_nameOfGraph = s_graphName;
		this.l_hash = l_hash;
		this.colorOfGraph = colorOfGraph;				
	}
	
	@Override	
		public String toString(){
			return s_nameOfGraph;		
		}
}
