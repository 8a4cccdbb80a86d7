package MDT.XML;

import MDT.Information.Formula.BasicOperatorInfo;
import MDT.Information.Formula.FormulaInfo;
import MDT.Information.Formula.FormularyInfo;
import MDT.Information.Formula.FunctionInfo;
import MDT.Information.Formula.Functions;
import MDT.Information.Formula.Identifier;
import MDT.Information.Formula.OperandInfo;
import MDT.Information.Formula.OperatorInfo;
import MDT.Information.Formula.StatementsInfo;
import MDT.Information.Formula.VariableInfo;
import MDT.Information.GUI.GUIElementInfo;
import MDT.Information.GUI.GUIInfo;
import MDT.Information.MDTProjectInfo;
import MDT.Information.Structure.DialogInfo;
import MDT.Information.Structure.MemoryMapInfo;
import MDT.Information.Structure.PageInfo;
import MDT.Information.Structure.ParameterInfo;
import MDT.Information.Structure.ProjectInfo;
import MDT.Information.Structure.ProjectStructureInfo;
import MDT.Information.Structure.StructureElementInfo;
import MDT.Information.Thread.DataFlowElementInfo;
import MDT.Information.Thread.ThreadInfo;
import MDT.Logging.MDTLogger;
import MDT.Wrapper.RuntimeType;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Purpose: Class to read in the project file (project.xml) into a MDTProjectInfo.
 * <p>
 * Format: one element per information class, one attribute per constructor parameter (named without
 * its prefix), arrays as child elements. Every array is filled in document order, so an id must equal
 * the position of its element (threads: 0 local/global error, 1 init, 2 main, 3 stop, 4+ user).
 * Missing count/size/id attributes default to the number of children/the position.
 * <pre>
 * project      pageCount startPage dialogCount logLevel
 *              children: projectInfo, structure, threads (0 = global error thread), services, formulas, page*, dialog*
 * projectInfo  name author version port styleSheetFile languageFile dataCollectionFile screenWidth screenHeight
 *              children: parameter*, memoryMap
 * structure    size; children: structureElement type id textId parent visible enabled icon [memoryMap]
 * services     children: service id; children: response id
 * page/dialog  id count version description logLevel width height resizeStyle (dialog: titleTextId)
 *              children: parameter*, memoryMap, gui, threads
 * gui          styleSheetFile size; children: guiElement id type count posx posy width height version description
 *              children: parameter*
 * threads      children: thread id port channelId count group description logLevel; children: memoryMap, dataFlowElement*
 * dataFlowElement id type count version description log; children: parameter*
 * parameter    key name memtype type value id; children: parameter* (nested parameters)
 * memoryMap    children: variable type (ParameterInfo.Types) value accessType [index]; index = position within its type;
 *              list variables (type 14) hold child elements with datatype and value
 * formulas     size; children in order: formula id (one operator or function child) or statements id (operator/function*)
 * operator     type isPostfix text; function type identifier; both: children operand*
 * operand      type (0 value, 1 expression); children: operator|function, or variable* and denominator* (mask value type)
 * </pre>
 * GUI and data flow element types are class names plus ".class", e.g. "MDT.GUI.JMDTLabel.class".
 */
public final class ProjectInformationReader
{

    // logging mechanism
    private static final MDTLogger LOGGER = MDTLogger.getInstance();

    /**
     * Root element of the XML
     */
    private Element root;

    /**
     * Path of the project file (for messages)
     */
    private final String s_path;

    /**
     * Tag names
     */
    private static final String TAG_PROJECT_INFO = "projectInfo";
    private static final String TAG_STRUCTURE = "structure";
    private static final String TAG_STRUCTURE_ELEMENT = "structureElement";
    private static final String TAG_THREADS = "threads";
    private static final String TAG_THREAD = "thread";
    private static final String TAG_DATA_FLOW_ELEMENT = "dataFlowElement";
    private static final String TAG_SERVICES = "services";
    private static final String TAG_SERVICE = "service";
    private static final String TAG_RESPONSE = "response";
    private static final String TAG_FORMULAS = "formulas";
    private static final String TAG_FORMULA = "formula";
    private static final String TAG_STATEMENTS = "statements";
    private static final String TAG_OPERATOR = "operator";
    private static final String TAG_FUNCTION = "function";
    private static final String TAG_OPERAND = "operand";
    private static final String TAG_VARIABLE = "variable";
    private static final String TAG_DENOMINATOR = "denominator";
    private static final String TAG_PAGE = "page";
    private static final String TAG_DIALOG = "dialog";
    private static final String TAG_GUI = "gui";
    private static final String TAG_GUI_ELEMENT = "guiElement";
    private static final String TAG_PARAMETER = "parameter";
    private static final String TAG_MEMORY_MAP = "memoryMap";

    /**
     * Attribute names
     */
    private static final String ATTRIBUTE_PAGE_COUNT = "pageCount";
    private static final String ATTRIBUTE_START_PAGE = "startPage";
    private static final String ATTRIBUTE_DIALOG_COUNT = "dialogCount";
    private static final String ATTRIBUTE_LOG_LEVEL = "logLevel";
    private static final String ATTRIBUTE_NAME = "name";
    private static final String ATTRIBUTE_AUTHOR = "author";
    private static final String ATTRIBUTE_VERSION = "version";
    private static final String ATTRIBUTE_PORT = "port";
    private static final String ATTRIBUTE_STYLE_SHEET_FILE = "styleSheetFile";
    private static final String ATTRIBUTE_LANGUAGE_FILE = "languageFile";
    private static final String ATTRIBUTE_DATA_COLLECTION_FILE = "dataCollectionFile";
    private static final String ATTRIBUTE_SCREEN_WIDTH = "screenWidth";
    private static final String ATTRIBUTE_SCREEN_HEIGHT = "screenHeight";
    private static final String ATTRIBUTE_SIZE = "size";
    private static final String ATTRIBUTE_COUNT = "count";
    private static final String ATTRIBUTE_TYPE = "type";
    private static final String ATTRIBUTE_ID = "id";
    private static final String ATTRIBUTE_TEXT_ID = "textId";
    private static final String ATTRIBUTE_PARENT = "parent";
    private static final String ATTRIBUTE_VISIBLE = "visible";
    private static final String ATTRIBUTE_ENABLED = "enabled";
    private static final String ATTRIBUTE_ICON = "icon";
    private static final String ATTRIBUTE_CHANNEL_ID = "channelId";
    private static final String ATTRIBUTE_GROUP = "group";
    private static final String ATTRIBUTE_DESCRIPTION = "description";
    private static final String ATTRIBUTE_LOG = "log";
    private static final String ATTRIBUTE_WIDTH = "width";
    private static final String ATTRIBUTE_HEIGHT = "height";
    private static final String ATTRIBUTE_RESIZE_STYLE = "resizeStyle";
    private static final String ATTRIBUTE_TITLE_TEXT_ID = "titleTextId";
    private static final String ATTRIBUTE_POSX = "posx";
    private static final String ATTRIBUTE_POSY = "posy";
    private static final String ATTRIBUTE_KEY = "key";
    private static final String ATTRIBUTE_MEMTYPE = "memtype";
    private static final String ATTRIBUTE_VALUE = "value";
    private static final String ATTRIBUTE_ACCESS_TYPE = "accessType";
    private static final String ATTRIBUTE_INDEX = "index";
    private static final String ATTRIBUTE_IS_POSTFIX = "isPostfix";
    private static final String ATTRIBUTE_TEXT = "text";
    private static final String ATTRIBUTE_IDENTIFIER = "identifier";
    private static final String ATTRIBUTE_MASK = "mask";

    /**
     * Memory types in the order they are set up in a memory map
     */
    private static final int[] MEMORY_TYPES = { ParameterInfo.Types.Long, ParameterInfo.Types.Double, ParameterInfo.Types.String,
            ParameterInfo.Types.Bool, ParameterInfo.Types.List };

    //----------------- END OF PRIVATE VARIABLES -----------------//

    /**
     * Constructor initialing the object
     *
     * @param inputStream the inputStream of the project file
     * @param s_path      the path of the project file
     */
    public ProjectInformationReader(final InputStream inputStream, final String s_path)
    {
        this.s_path = s_path;
        // get the factory
        try
        {
            final DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // no external entities
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            // Using factory get an instance of document builder
            final DocumentBuilder db = dbf.newDocumentBuilder();
            // parse using builder to get DOM representation of the XML file
            final Document doc = db.parse(inputStream);
            root = doc.getDocumentElement();
        } catch (final Exception e)
        {
            if (LOGGER.isWarningLoggingEnabled())
            {
                LOGGER.logWarning("Exception: " + e.toString() + " " + s_path, e);
            }
        }
        if (LOGGER.isLoggingEnabled())
        {
            LOGGER.log(this.getClass() + ": XML file with following name was found: " + s_path);
        }
    }

    /**
     * Returns the project information
     *
     * @return the MDTProjectInfo filled from the project file, or null if it could not be read
     */
    public MDTProjectInfo MDTProjectInfo()
    {
        if (root == null)
        {
            return null;
        }
        try
        {
            final List<Element> pages = fn_getChildren(root, TAG_PAGE);
            final List<Element> dialogs = fn_getChildren(root, TAG_DIALOG);

            final MDTProjectInfo mdtProjectInfo = new MDTProjectInfo(fn_getAttribute(root, ATTRIBUTE_PAGE_COUNT, String.valueOf(pages.size())),
                    fn_getAttribute(root, ATTRIBUTE_START_PAGE, "0"), fn_getAttribute(root, ATTRIBUTE_DIALOG_COUNT, String.valueOf(dialogs.size())));
            mdtProjectInfo.LogLevel = Integer.parseInt(fn_getAttribute(root, ATTRIBUTE_LOG_LEVEL, String.valueOf(mdtProjectInfo.LogLevel)));
            mdtProjectInfo.ProjectInfo = fn_readProjectInfo(fn_getChild(root, TAG_PROJECT_INFO));
            mdtProjectInfo.ProjectStructureInfo = fn_readStructure(fn_getChild(root, TAG_STRUCTURE));
            mdtProjectInfo.ThreadInfoArray = fn_readThreads(fn_getChild(root, TAG_THREADS));
            mdtProjectInfo.serviceResponseHashMap = fn_readServices(fn_getChild(root, TAG_SERVICES));
            mdtProjectInfo.FormulaInfo = fn_readFormulary(fn_getChild(root, TAG_FORMULAS));

            mdtProjectInfo.PageInfoArray = new PageInfo[pages.size()];
            for (int i = 0; i < pages.size(); i++)
            {
                final Element pageElement = pages.get(i);
                final PageInfo pageInfo = new PageInfo(fn_getAttribute(pageElement, ATTRIBUTE_ID, String.valueOf(i)),
                        fn_getAttribute(pageElement, ATTRIBUTE_COUNT, String.valueOf(fn_getChildren(fn_getChild(pageElement, TAG_THREADS), TAG_THREAD).size())),
                        Integer.parseInt(fn_getAttribute(pageElement, ATTRIBUTE_VERSION, "0")), fn_readParameters(pageElement));
                fn_readPage(pageElement, pageInfo);
                mdtProjectInfo.PageInfoArray[i] = pageInfo;
            }

            mdtProjectInfo.dialogInfoArray = new DialogInfo[dialogs.size()];
            for (int i = 0; i < dialogs.size(); i++)
            {
                final Element dialogElement = dialogs.get(i);
                final DialogInfo dialogInfo = new DialogInfo(fn_getAttribute(dialogElement, ATTRIBUTE_ID, String.valueOf(i)),
                        fn_getAttribute(dialogElement, ATTRIBUTE_COUNT, String.valueOf(fn_getChildren(fn_getChild(dialogElement, TAG_THREADS), TAG_THREAD).size())),
                        Integer.parseInt(fn_getAttribute(dialogElement, ATTRIBUTE_VERSION, "0")), fn_readParameters(dialogElement));
                fn_readPage(dialogElement, dialogInfo);
                dialogInfo.TitleTextID = Long.valueOf(fn_getAttribute(dialogElement, ATTRIBUTE_TITLE_TEXT_ID, "-1"));
                mdtProjectInfo.dialogInfoArray[i] = dialogInfo;
            }
            return mdtProjectInfo;
        } catch (final Exception e)
        {
            if (LOGGER.isWarningLoggingEnabled())
            {
                LOGGER.logWarning(this.getClass() + ": Exception while reading the project file " + s_path + ": " + e.toString(), e);
            }
            return null;
        }
    }

    /**
     * Read the general project information
     *
     * @param element the projectInfo element
     * @return the ProjectInfo
     */
    private ProjectInfo fn_readProjectInfo(final Element element)
    {
        final ProjectInfo projectInfo = new ProjectInfo(fn_getAttribute(element, ATTRIBUTE_NAME, ""), fn_getAttribute(element, ATTRIBUTE_AUTHOR, ""),
                fn_getAttribute(element, ATTRIBUTE_VERSION, ""), fn_getAttribute(element, ATTRIBUTE_PORT, "0"),
                fn_getAttribute(element, ATTRIBUTE_STYLE_SHEET_FILE, ""), fn_getAttribute(element, ATTRIBUTE_LANGUAGE_FILE, ""),
                fn_getAttribute(element, ATTRIBUTE_DATA_COLLECTION_FILE, ""), fn_getAttribute(element, ATTRIBUTE_SCREEN_WIDTH, ""),
                fn_getAttribute(element, ATTRIBUTE_SCREEN_HEIGHT, ""), fn_readParameters(element));
        projectInfo.memoryMapInfo = fn_readMemoryMap(fn_getChild(element, TAG_MEMORY_MAP));
        return projectInfo;
    }

    /**
     * Read the project structure (pages and containers of the menu)
     *
     * @param element the structure element
     * @return the ProjectStructureInfo
     */
    private ProjectStructureInfo fn_readStructure(final Element element)
    {
        final List<Element> elements = fn_getChildren(element, TAG_STRUCTURE_ELEMENT);
        final ProjectStructureInfo structureInfo = new ProjectStructureInfo(Integer.parseInt(fn_getAttribute(element, ATTRIBUTE_SIZE, String.valueOf(elements.size()))));
        structureInfo.structureElementInfoArray = new StructureElementInfo[elements.size()];
        for (int i = 0; i < elements.size(); i++)
        {
            final Element current = elements.get(i);
            final StructureElementInfo elementInfo = new StructureElementInfo(fn_getAttribute(current, ATTRIBUTE_TYPE, String.valueOf(StructureElementInfo.TypePage)),
                    fn_getAttribute(current, ATTRIBUTE_ID, String.valueOf(i)), fn_getAttribute(current, ATTRIBUTE_TEXT_ID, "-1"),
                    fn_getAttribute(current, ATTRIBUTE_PARENT, String.valueOf(StructureElementInfo.PARENT_ROOT)), fn_getAttribute(current, ATTRIBUTE_VISIBLE, "1"),
                    fn_getAttribute(current, ATTRIBUTE_ENABLED, "1"), fn_getAttribute(current, ATTRIBUTE_ICON, ""));
            final Element memoryMapElement = fn_getChild(current, TAG_MEMORY_MAP);
            if (memoryMapElement != null)
            {
                elementInfo.memoryMapInfo = fn_readMemoryMap(memoryMapElement);
            }
            structureInfo.structureElementInfoArray[i] = elementInfo;
        }
        return structureInfo;
    }

    /**
     * Read the service / response relation
     *
     * @param element the services element
     * @return map with the service id as key and the ids of its responses
     */
    private Map<Long, ArrayList<Long>> fn_readServices(final Element element)
    {
        final Map<Long, ArrayList<Long>> serviceMap = new HashMap<Long, ArrayList<Long>>();
        for (final Element service : fn_getChildren(element, TAG_SERVICE))
        {
            final ArrayList<Long> responses = new ArrayList<Long>();
            for (final Element response : fn_getChildren(service, TAG_RESPONSE))
            {
                responses.add(Long.valueOf(response.getAttribute(ATTRIBUTE_ID)));
            }
            serviceMap.put(Long.valueOf(service.getAttribute(ATTRIBUTE_ID)), responses);
        }
        return serviceMap;
    }

    /**
     * Fill a page or dialog with its memory, gui and threads
     *
     * @param element  the page or dialog element
     * @param pageInfo the PageInfo to fill
     */
    private void fn_readPage(final Element element, final PageInfo pageInfo)
    {
        pageInfo.Description = fn_getAttribute(element, ATTRIBUTE_DESCRIPTION, "");
        pageInfo.LogLevel = Integer.parseInt(fn_getAttribute(element, ATTRIBUTE_LOG_LEVEL, "0"));
        pageInfo.Width = Integer.parseInt(fn_getAttribute(element, ATTRIBUTE_WIDTH, "0"));
        pageInfo.Height = Integer.parseInt(fn_getAttribute(element, ATTRIBUTE_HEIGHT, "0"));
        pageInfo.ResizeStyle = Integer.parseInt(fn_getAttribute(element, ATTRIBUTE_RESIZE_STYLE, "0"));
        pageInfo.memoryMapInfo = fn_readMemoryMap(fn_getChild(element, TAG_MEMORY_MAP));
        pageInfo.GuiInfo = fn_readGui(fn_getChild(element, TAG_GUI));
        pageInfo.ThreadInfoArray = fn_readThreads(fn_getChild(element, TAG_THREADS));
    }

    /**
     * Read the gui elements of a page or dialog
     *
     * @param element the gui element
     * @return the GUIInfo
     */
    private GUIInfo fn_readGui(final Element element)
    {
        final List<Element> elements = fn_getChildren(element, TAG_GUI_ELEMENT);
        final GUIInfo guiInfo = new GUIInfo(fn_getAttribute(element, ATTRIBUTE_STYLE_SHEET_FILE, ""), fn_getAttribute(element, ATTRIBUTE_SIZE, String.valueOf(elements.size())));
        guiInfo.GuiElementInfoArray = new GUIElementInfo[elements.size()];
        for (int i = 0; i < elements.size(); i++)
        {
            final Element current = elements.get(i);
            final ParameterInfo[] parameters = fn_readParameters(current);
            final GUIElementInfo elementInfo = new GUIElementInfo(fn_getAttribute(current, ATTRIBUTE_ID, String.valueOf(i)), current.getAttribute(ATTRIBUTE_TYPE),
                    fn_getAttribute(current, ATTRIBUTE_COUNT, String.valueOf(parameters.length)), current.getAttribute(ATTRIBUTE_POSX),
                    current.getAttribute(ATTRIBUTE_POSY), current.getAttribute(ATTRIBUTE_WIDTH), current.getAttribute(ATTRIBUTE_HEIGHT),
                    fn_getAttribute(current, ATTRIBUTE_VERSION, ""));
            elementInfo.Description = fn_getAttribute(current, ATTRIBUTE_DESCRIPTION, "");
            elementInfo.ParameterInfoArray = parameters;
            guiInfo.GuiElementInfoArray[i] = elementInfo;
        }
        return guiInfo;
    }

    /**
     * Read the threads, the array index is the position (= thread id)
     *
     * @param element the threads element
     * @return array of ThreadInfo
     */
    private ThreadInfo[] fn_readThreads(final Element element)
    {
        final List<Element> threads = fn_getChildren(element, TAG_THREAD);
        final ThreadInfo[] threadInfoArray = new ThreadInfo[threads.size()];
        for (int i = 0; i < threads.size(); i++)
        {
            final Element current = threads.get(i);
            final List<Element> dataFlowElements = fn_getChildren(current, TAG_DATA_FLOW_ELEMENT);
            final ThreadInfo threadInfo = new ThreadInfo(fn_getAttribute(current, ATTRIBUTE_ID, String.valueOf(i)), fn_getAttribute(current, ATTRIBUTE_PORT, "-1"),
                    fn_getAttribute(current, ATTRIBUTE_CHANNEL_ID, "0"), fn_getAttribute(current, ATTRIBUTE_COUNT, String.valueOf(dataFlowElements.size())),
                    fn_getAttribute(current, ATTRIBUTE_GROUP, "0"), fn_getAttribute(current, ATTRIBUTE_DESCRIPTION, ""));
            threadInfo.LogLevel = Integer.parseInt(fn_getAttribute(current, ATTRIBUTE_LOG_LEVEL, "0"));
            threadInfo.memoryMapInfo = fn_readMemoryMap(fn_getChild(current, TAG_MEMORY_MAP));
            threadInfo.DataFlowElementInfoArray = new DataFlowElementInfo[dataFlowElements.size()];
            for (int j = 0; j < dataFlowElements.size(); j++)
            {
                threadInfo.DataFlowElementInfoArray[j] = fn_readDataFlowElement(dataFlowElements.get(j), j);
            }
            threadInfoArray[i] = threadInfo;
        }
        return threadInfoArray;
    }

    /**
     * Read a data flow element
     *
     * @param element  the dataFlowElement element
     * @param i_index  the position of the element in its thread
     * @return the DataFlowElementInfo
     */
    private DataFlowElementInfo fn_readDataFlowElement(final Element element, final int i_index)
    {
        final ParameterInfo[] parameters = fn_readParameters(element);
        final String s_id = fn_getAttribute(element, ATTRIBUTE_ID, String.valueOf(i_index));
        final String s_count = fn_getAttribute(element, ATTRIBUTE_COUNT, String.valueOf(parameters.length));
        DataFlowElementInfo elementInfo;
        if (element.hasAttribute(ATTRIBUTE_VERSION))
        {
            elementInfo = new DataFlowElementInfo(s_id, element.getAttribute(ATTRIBUTE_TYPE), s_count, element.getAttribute(ATTRIBUTE_VERSION));
        } else
        {
            elementInfo = new DataFlowElementInfo(s_id, element.getAttribute(ATTRIBUTE_TYPE), s_count);
        }
        elementInfo.Description = fn_getAttribute(element, ATTRIBUTE_DESCRIPTION, "");
        elementInfo.log = Boolean.parseBoolean(element.getAttribute(ATTRIBUTE_LOG));
        elementInfo.parameteInfoArray = parameters;
        return elementInfo;
    }

    /**
     * Read the parameter children of an element
     *
     * @param element the parent element
     * @return array of ParameterInfo (empty if there is none)
     */
    private ParameterInfo[] fn_readParameters(final Element element)
    {
        final List<Element> parameters = fn_getChildren(element, TAG_PARAMETER);
        final ParameterInfo[] parameterInfoArray = new ParameterInfo[parameters.size()];
        for (int i = 0; i < parameters.size(); i++)
        {
            final Element current = parameters.get(i);
            final ParameterInfo parameterInfo = new ParameterInfo(fn_getAttribute(current, ATTRIBUTE_KEY, ""), fn_getAttribute(current, ATTRIBUTE_NAME, ""),
                    fn_getAttribute(current, ATTRIBUTE_MEMTYPE, ""), fn_getAttribute(current, ATTRIBUTE_TYPE, String.valueOf(ParameterInfo.Types.String)),
                    fn_getAttribute(current, ATTRIBUTE_VALUE, ""));
            parameterInfo.Id = Integer.parseInt(fn_getAttribute(current, ATTRIBUTE_ID, "-1"));
            parameterInfo.nestedParameters = fn_readParameters(current);
            parameterInfoArray[i] = parameterInfo;
        }
        return parameterInfoArray;
    }

    /**
     * Read a memory map; all arrays are created, empty ones too
     *
     * @param element the memoryMap element (may be null)
     * @return the MemoryMapInfo
     */
    private MemoryMapInfo fn_readMemoryMap(final Element element)
    {
        final MemoryMapInfo memoryMapInfo = new MemoryMapInfo();
        final List<Element> variables = fn_getChildren(element, TAG_VARIABLE);
        for (final int i_type : MEMORY_TYPES)
        {
            final List<Element> typeVariables = new ArrayList<Element>();
            for (final Element variable : variables)
            {
                if (Integer.parseInt(variable.getAttribute(ATTRIBUTE_TYPE)) == i_type)
                {
                    typeVariables.add(variable);
                }
            }
            // setValue works on the type of the last setMemory call
            memoryMapInfo.setMemory(String.valueOf(i_type), typeVariables.size());
            for (int i = 0; i < typeVariables.size(); i++)
            {
                final Element variable = typeVariables.get(i);
                memoryMapInfo.setValue(fn_getAttribute(variable, ATTRIBUTE_INDEX, String.valueOf(i)), variable.getAttribute(ATTRIBUTE_VALUE),
                        variable.getAttribute(ATTRIBUTE_ACCESS_TYPE), variable);
            }
        }
        return memoryMapInfo;
    }

    /**
     * Read the formulas and statement blocks, the array index is the position
     *
     * @param element the formulas element
     * @return the FormularyInfo
     */
    private FormularyInfo fn_readFormulary(final Element element)
    {
        final List<Element> formulas = new ArrayList<Element>();
        for (final Element current : fn_getChildren(element, null))
        {
            if (TAG_FORMULA.equals(current.getNodeName()) || TAG_STATEMENTS.equals(current.getNodeName()))
            {
                formulas.add(current);
            }
        }
        final FormularyInfo formularyInfo = new FormularyInfo(Integer.parseInt(fn_getAttribute(element, ATTRIBUTE_SIZE, String.valueOf(formulas.size()))));
        formularyInfo.FormulaInfoArray = new FormulaInfo[formulas.size()];
        for (int i = 0; i < formulas.size(); i++)
        {
            final Element current = formulas.get(i);
            final String s_id = fn_getAttribute(current, ATTRIBUTE_ID, String.valueOf(i));
            final List<BasicOperatorInfo> operators = fn_readOperators(current);
            if (TAG_STATEMENTS.equals(current.getNodeName()))
            {
                final StatementsInfo statementsInfo = new StatementsInfo(s_id);
                statementsInfo.Statements = operators.toArray(new BasicOperatorInfo[operators.size()]);
                formularyInfo.FormulaInfoArray[i] = statementsInfo;
            } else
            {
                final FormulaInfo formulaInfo = new FormulaInfo(s_id);
                formulaInfo.FormulaOperator = operators.isEmpty() ? null : operators.get(0);
                formularyInfo.FormulaInfoArray[i] = formulaInfo;
            }
        }
        return formularyInfo;
    }

    /**
     * Read the operator and function children of an element
     *
     * @param element the parent element
     * @return list of the operators and functions in document order
     */
    private List<BasicOperatorInfo> fn_readOperators(final Element element)
    {
        final List<BasicOperatorInfo> operators = new ArrayList<BasicOperatorInfo>();
        for (final Element current : fn_getChildren(element, null))
        {
            BasicOperatorInfo operatorInfo = null;
            if (TAG_OPERATOR.equals(current.getNodeName()))
            {
                final OperatorInfo info = new OperatorInfo(current.getAttribute(ATTRIBUTE_TYPE), Boolean.parseBoolean(current.getAttribute(ATTRIBUTE_IS_POSTFIX)));
                if (current.hasAttribute(ATTRIBUTE_TEXT))
                {
                    info.InformationalText = current.getAttribute(ATTRIBUTE_TEXT);
                }
                operatorInfo = info;
            } else if (TAG_FUNCTION.equals(current.getNodeName()))
            {
                operatorInfo = fn_createFunction(current);
            }
            if (operatorInfo != null)
            {
                final List<Element> operands = fn_getChildren(current, TAG_OPERAND);
                operatorInfo.Operands = new OperandInfo[operands.size()];
                for (int i = 0; i < operands.size(); i++)
                {
                    operatorInfo.Operands[i] = fn_readOperand(operands.get(i));
                }
                operators.add(operatorInfo);
            }
        }
        return operators;
    }

    /**
     * Create a function, the identifier of property (82), new (83) and instance calls (84) is looked up by its name
     *
     * @param element the function element
     * @return the FunctionInfo without operands
     */
    private FunctionInfo fn_createFunction(final Element element)
    {
        final String s_type = element.getAttribute(ATTRIBUTE_TYPE);
        if (!element.hasAttribute(ATTRIBUTE_IDENTIFIER))
        {
            return new FunctionInfo(s_type);
        }
        final int i_type = Integer.parseInt(s_type);
        final String s_identifier = element.getAttribute(ATTRIBUTE_IDENTIFIER);
        int i_identifier;
        switch (i_type)
        {
        case Functions.System.Property:
            i_identifier = Identifier.Property.IdOf(s_identifier);
            break;
        case Functions.System.New:
            i_identifier = Identifier.New.IdOf(s_identifier);
            break;
        default:
            i_identifier = Identifier.Instance.IdOf(s_identifier);
            break;
        }
        return new FunctionInfo(i_type, s_identifier, i_identifier);
    }

    /**
     * Read an operand: an expression (operator or function) or a value made of variables
     *
     * @param element the operand element
     * @return the OperandInfo
     */
    private OperandInfo fn_readOperand(final Element element)
    {
        final List<BasicOperatorInfo> operators = fn_readOperators(element);
        final OperandInfo operandInfo = new OperandInfo(fn_getAttribute(element, ATTRIBUTE_TYPE,
                String.valueOf(operators.isEmpty() ? OperandInfo.VALUE : OperandInfo.EXPRESSION)));
        if (operandInfo.OperandType == OperandInfo.EXPRESSION)
        {
            operandInfo.operatorInfo = operators.get(0);
        } else
        {
            operandInfo.numeratorVariableInfoArray = fn_readVariables(element, TAG_VARIABLE);
            operandInfo.denominatorVariableInfoArray = fn_readVariables(element, TAG_DENOMINATOR);
        }
        return operandInfo;
    }

    /**
     * Read the variables of an operand
     *
     * @param element the operand element
     * @param s_tag   tag name of the variables to read
     * @return array of VariableInfo
     */
    private VariableInfo[] fn_readVariables(final Element element, final String s_tag)
    {
        final List<Element> variables = fn_getChildren(element, s_tag);
        final VariableInfo[] variableInfoArray = new VariableInfo[variables.size()];
        for (int i = 0; i < variables.size(); i++)
        {
            final Element current = variables.get(i);
            variableInfoArray[i] = new VariableInfo(fn_getAttribute(current, ATTRIBUTE_MASK, "0"), current.getAttribute(ATTRIBUTE_VALUE),
                    RuntimeType.Parse(current.getAttribute(ATTRIBUTE_TYPE)));
        }
        return variableInfoArray;
    }

    /**
     * Returns the direct child elements with the given tag name
     *
     * @param element the parent element (may be null)
     * @param s_tag   the tag name, null for all child elements
     * @return list of the child elements in document order
     */
    static List<Element> fn_getChildren(final Element element, final String s_tag)
    {
        final List<Element> children = new ArrayList<Element>();
        if (element == null)
        {
            return children;
        }
        final NodeList nodelist = element.getChildNodes();
        for (int i = 0; i < nodelist.getLength(); i++)
        {
            final Node node = nodelist.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE && (s_tag == null || s_tag.equals(node.getNodeName())))
            {
                children.add((Element) node);
            }
        }
        return children;
    }

    /**
     * Returns the first direct child element with the given tag name
     *
     * @param element the parent element (may be null)
     * @param s_tag   the tag name
     * @return the child element or null
     */
    static Element fn_getChild(final Element element, final String s_tag)
    {
        final List<Element> children = fn_getChildren(element, s_tag);
        return children.isEmpty() ? null : children.get(0);
    }

    /**
     * Returns the value of an attribute
     *
     * @param element        the element (may be null)
     * @param s_name         the attribute name
     * @param s_defaultValue value if the element or the attribute is missing
     * @return the attribute value
     */
    private static String fn_getAttribute(final Element element, final String s_name, final String s_defaultValue)
    {
        if (element == null || !element.hasAttribute(s_name))
        {
            return s_defaultValue;
        }
        return element.getAttribute(s_name);
    }

}
