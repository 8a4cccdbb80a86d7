package MDT.DataBinding;

/**
 * Update payload that names the property that changed.
 */
public class PropertyChangedUpdateArgs extends UpdateArgs {
	// The name of the property, that is updated.
	private String propertyName = "";

	/**
	 * Creates new Argument instance, that contains the updated property name.
	 * 
	 * @param propertyName
	 */
	public PropertyChangedUpdateArgs(String propertyName) {
		// This replaces the empty default, so passing null stores null.
		this.propertyName = propertyName;
	}
	
	public String getPropertyName() {
		return propertyName;
	}
}
