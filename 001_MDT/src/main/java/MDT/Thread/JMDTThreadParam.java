package MDT.Thread;

import MDT.Wrapper.JMDTAbstractParameter;

/**
 * Holder for one thread input: its index, value and data type.
 */
public final class JMDTThreadParam {

  /**
   * Index of the current element
   */
  public int m_nIndex;

  /**
   * The Value of the current input
   */
  public JMDTAbstractParameter Value;

  /**
   * Data type of the value
   */
  public String DataType;
	
}
