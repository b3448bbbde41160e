/*
 * Builds DOM documents from files, streams or strings with one shared factory, which the static
 * block sets up to turn off external entities, the external DTD load, XInclude and
 * entity-reference expansion. It then offers lookups of child elements, attributes and text. The
 * parse methods return null on failure instead of throwing. Child lookups look only at direct
 * children and compare tag names ignoring case, using the qualified name with any prefix included.
 */
package com.torrerio.services.utility;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * 解析XML的逻辑类
 */
public class XMLTool
{

	/**
	 * Shared by every parse. Class initialization sets it up in the static block below before any
	 * method can run.
	 */
	private static DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

	// 禁止解析外部实体和外部DTD
	static
	{
		// If a feature is unsupported, the exception skips the remaining setFeature calls in this
		// try, but the two setters after the block still run.
		try
		{
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		}
		catch(final ParserConfigurationException e)
		{
			// 解析器不支持这些特性时保持默认设置
		}
		factory.setXIncludeAware(false);
		factory.setExpandEntityReferences(false);
	}

	/**
	 * 从xml文件中创建DOM对象。
	 * @param strXMLFilePath String   xml文档的路径
	 * @return org.w3c.dom.Document，文件不存在时为null
	 */
	public static Document parse(final String strXMLFilePath)
	{
		InputStream instream = null;
		Document doc = null;
		try
		{
			// A missing file yields null. The finally block closes the stream after the nested
			// parse has read it.
			instream = new FileInputStream(strXMLFilePath);
			doc = parse(instream);
		}
		catch(final FileNotFoundException error)
		{
		}
		finally
		{
			if (instream != null)
			{
				try
				{
					instream.close();
				}
				catch(final IOException e)
				{
				}
			}
		}
		return doc;
	}

	/**
	 * 从xml文档流中创建DOM对象
	 * @param instream   xml 文档流
	 * @return org.w3c.dom.Document，解析失败时为null
	 */
	public static Document parse(final InputStream instream)
	{
		Document doc = null;
		DocumentBuilder builder = null;
		try
		{
			// A new builder is made per call, since DocumentBuilder instances are not thread-safe.
			// Every exception is swallowed, including a failure to create the builder, so callers
			// must check for null.
			builder = factory.newDocumentBuilder();
			doc = builder.parse(instream);
		}
		catch(final SAXException e)
		{
		}
		catch(final IOException e)
		{
		}
		catch(final Exception e)
		{
		}
		return doc;
	}

	/**
	 * 获取子节点
	 * @param parentNode org.w3c.dom.Node
	 * @param nodeName   子节点标签名
	 * @return org.w3c.dom.Node
	 * @see org.w3c.dom.Node
	 */
	public static Node getChildNode(final Node parentNode,final String nodeName)
	{
		// Returns the first direct child whose name matches; a null or childless parent gives
		// null. Text and comment children are named like #text, so a plain tag name does not match
		// them. An exception in the loop is printed and gives null.
		if(parentNode == null||!parentNode.hasChildNodes()){
			return null;
		}
		Node node = null;
		final NodeList nodes = parentNode.getChildNodes();
		try
		{
			final int nodeNum = nodes.getLength();
			for (int index = 0; index < nodeNum; index++)
			{
				node = nodes.item(index);
				if (node.getNodeName().equalsIgnoreCase(nodeName))
				{
					return node;
				}

			}
		}
		catch(final Exception e)
		{
			System.out.println(e.getMessage());
		}
		return null;
	}

	/**
	 * 通过节点属性信息获取子节点
	 * @param parentNode org.w3c.dom.Node
	 * @param nodeName   子节点标签名
	 * @param attributeName   属性名
	 * @param attributeValue   属性值
	 * @return org.w3c.dom.Node
	 * @see org.w3c.dom.Node
	 */
	public static Node getChildNode(final Node parentNode,final String nodeName,final String attributeName,final String attributeValue){
		// Returns the first direct child with a matching name whose attribute equals
		// attributeValue exactly; the value check is case-sensitive, unlike the name check.
		if(parentNode == null||!parentNode.hasChildNodes()){
			return null;
		}
		final NodeList nodes = parentNode.getChildNodes();
		final int nodeNum = nodes.getLength();
		for (int index = 0; index < nodeNum; index++)
		{
			final Node node = nodes.item(index);
			if (node.getNodeName().equalsIgnoreCase(nodeName))
			{
                // A child without attributeName is passed over. attributeValue must not be null.
                final Node attribute = node.getAttributes().getNamedItem(attributeName);
                if (attribute != null && attributeValue.equals(attribute.getNodeValue()))
	             {
					return node;
				}
			}
	   }
		return null;
	}

	/**
	 * 获取所有指定名称的子节点(标签名相等)
	 * @param parentNode org.w3c.dom.Node
	 * @param name   子节点标签名
	 * @return org.w3c.dom.Node[]
	 * @see org.w3c.dom.Node
	 */
	public static Node[] getChildNodes(final Node parentNode, final String name){
		// Collects every matching direct child in document order; a null or childless parent gives
		// an empty array, not null.
		final List list = new ArrayList();
		if(parentNode != null && parentNode.hasChildNodes()){
			final NodeList nodes = parentNode.getChildNodes();
			final int nodeNum = nodes.getLength();
			for (int index = 0; index < nodeNum; index++){
				final Node node = nodes.item(index);
				if (node.getNodeName().equalsIgnoreCase(name)){
					list.add(node);
				}
			}
		}

		final int nodelen = list.size();
		  final Node[] childNodes = new Node[nodelen];
		for(int i=0;i<nodelen;i++){
			childNodes[i] = (Node)list.get(i);
		}
		return childNodes;
	}

	/**
	 * 获取节点的属性值
	 * @param node org.w3c.dom.Node
	 * @param attrname    属性名
	 * @return java.lang.String
	 * @see org.w3c.dom.Node
	 */
	public static String getAttribute(final Node node, final String attrname)
	{
		// A missing attribute gives an empty string rather than null, so an absent attribute looks
		// the same as an empty one.
		String value = "";
		if (node == null) {
			throw new IllegalArgumentException("无法从空节点获取属性值。");
		}
		final Node attribute = node.getAttributes().getNamedItem(attrname);
		if (attribute != null)
		{
			value = attribute.getNodeValue();
		}
		return value;

	}

   
	/**
	 * Returns only the first direct text child. Example: <a>x<b/>y</a> gives "x". CDATA sections
	 * are not TEXT_NODE, so an element whose only content is CDATA or child elements gives null.
	 */
	public static String getNodeText(final Node node){
		String value = null;
		if (node == null) {
			throw new IllegalArgumentException("无法从空节点获取文本。");			
		}
		if (node.hasChildNodes()){
			final NodeList nodes = node.getChildNodes();
			final int nodeNum = nodes.getLength();
			for (int index = 0; index < nodeNum; index++){
				final Node child = nodes.item(index);
				if (child.getNodeType() == Node.TEXT_NODE) {
					value = child.getNodeValue();
					return value;
				}
			}
		}
		return value;
	}

	/**
	 * 利用DocumentBuilder通过字符串中解析xml文档并取出指定节点的值。
	 * @param strXML  xml内容的字符串
	 * @param childName  子节点标签名
	 * @return String
	 */
	public static String getNodeText(final String strXML,final String childName){
		// Parses the string with a fresh builder from the shared factory, then reads the text of
		// the root's first child named childName. Example: "<r><name>a</name></r>" with "name"
		// gives "a". Null XML, a parse failure or no such child gives null.
		String text = null;
		if(strXML != null){
			try
			{
				final DocumentBuilder builder = factory.newDocumentBuilder();
				final StringReader reader = new StringReader(strXML);
				final Document xmlDoc = builder.parse(new InputSource(reader));
				final Node rootNode = xmlDoc.getDocumentElement();
				final Node childNode = getChildNode(rootNode, childName);
				if (childNode != null)	{
					text = getNodeText(childNode);
				}
			}
			catch(final Exception e){
				System.out.println("Exception in getNodeText:" + e.getMessage());
			}
		}
		return text;
	}

}
