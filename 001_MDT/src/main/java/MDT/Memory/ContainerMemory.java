package MDT.Memory;

import MDT.Information.Structure.MemoryMapInfo;

//==============================================================================================
/**
 * Memory for a container is only a population of global list arrays
 */
public final class ContainerMemory extends AbstractMemory
{
   /**
    * Adds nothing to the base class. A null map gives a container whose variable arrays stay null.
    */
   public ContainerMemory(final MemoryMapInfo i_memoryMap)
   {
      super(i_memoryMap);
   }

}// end of ContainerMemory
//==============================================================================================
