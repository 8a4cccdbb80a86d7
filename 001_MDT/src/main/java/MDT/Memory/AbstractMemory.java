package MDT.Memory;

import MDT.Information.Structure.MemoryMapInfo;
import MDT.Wrapper.JMDTBoolean;
import MDT.Wrapper.JMDTDouble;
import MDT.Wrapper.JMDTList;
import MDT.Wrapper.JMDTLong;
import MDT.Wrapper.JMDTString;

//==============================================================================================
/**
 * abstract class for all memory classes (population of global list arrays)
 */
public abstract class AbstractMemory
{
   //***********************************************************************
   // GLOBAL VARIABLE LISTS
   //***********************************************************************
   // for a page all global variable lists are part of memory
   public volatile JMDTLong[] LongVariables;
   public JMDTDouble[] DoubleVariables;
   public JMDTString[] StringVariables;
   public JMDTBoolean[] BooleanVariables;
   public JMDTList[] ListVariables;

   //====================================================================================================
   /**
    * Initialises a new instance.
    *
    * @param i_memoryMap The object that contains the memory variables.
    */
   public AbstractMemory(final MemoryMapInfo i_memoryMap)
   {
      // A null map returns at once and leaves every variable array null, so callers must not index
      // into a memory built this way.
      if (i_memoryMap == null)
      {
         return;
      }

      // create arrays of long, double, string and boolean objects according to definitions
      this.LongVariables = new JMDTLong[i_memoryMap.LongVariableInfo.length];

      // Each slot lines up with the map's info array, so variable index i in the map addresses
      // element i here, for every variable kind.
      for (int i = 0; i < this.LongVariables.length; i++)
      {
         this.LongVariables[i] = new JMDTLong(i_memoryMap.LongVariableInfo[i]);
      }

      this.DoubleVariables = new JMDTDouble[i_memoryMap.DoubleVariableInfo.length];

      for (int i = 0; i < this.DoubleVariables.length; i++)
      {
         this.DoubleVariables[i] = new JMDTDouble(i_memoryMap.DoubleVariableInfo[i]);
      }

      this.StringVariables = new JMDTString[i_memoryMap.StringVariableInfo.length];

      for (int i = 0; i < this.StringVariables.length; i++)
      {
         // Strings are built from the info's string value, while the other kinds receive the info
         // object itself.
         this.StringVariables[i] = new JMDTString(i_memoryMap.StringVariableInfo[i].getStringValue());
      }

      this.BooleanVariables = new JMDTBoolean[i_memoryMap.BoolVariableInfo.length];

      for (int i = 0; i < this.BooleanVariables.length; i++)
      {
         this.BooleanVariables[i] = new JMDTBoolean(i_memoryMap.BoolVariableInfo[i]);
      }

      // create lists variables
      this.ListVariables = new JMDTList[i_memoryMap.ListVariableInfo == null ? 0 : i_memoryMap.ListVariableInfo.length];

      // A null list info gives an empty array rather than null. The four info arrays above have no
      // such check and must not be null.
      for (int i = 0; i < this.ListVariables.length; i++)
      {
         this.ListVariables[i] = new JMDTList(i_memoryMap.ListVariableInfo[i]);
      }
   }// end of constructor

   //====================================================================================================
   /**
    * Clears all data that was set in the derived classes.
    */
   public void clear()
   {
      // After clear the arrays are null, not empty. Any variable access throws
      // NullPointerException until a new instance is built.
      this.LongVariables = null;
      this.DoubleVariables = null;
      this.StringVariables = null;
      this.BooleanVariables = null;
      this.ListVariables = null;
   }
}// end of AbstractMemory
//==============================================================================================
