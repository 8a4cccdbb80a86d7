/*
 * Empty base type for update arguments; PropertyChangedUpdateArgs extends it with a property name.
 */
package MDT.DataBinding;

public class UpdateArgs {

	public UpdateArgs() {

	}

}
