/*
 * A PageInfo that adds a title text id, which is -1 until assigned; both constructors pass
 * straight through to PageInfo.
 */
package MDT.Information.Structure;

public final class DialogInfo extends PageInfo
{
    public Long TitleTextID = new Long(-1);
    
	public DialogInfo(String s_id, String s_count) 
	{
		super(s_id, s_count);
    }
	
	public DialogInfo(String sId, String sCount, int version, ParameterInfo[] parameters)
	{
		super(sId, sCount, version, parameters);
	}

}
