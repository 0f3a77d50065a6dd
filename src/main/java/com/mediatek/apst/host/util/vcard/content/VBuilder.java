package com.mediatek.apst.host.util.vcard.content;

import java.util.List;

/**
 * An interface which abstracts what is happening during the vCard parsing.
 */
public interface VBuilder {

    /**
     * Called when the parsing is started.
     */
     void start();

    /**
     * Called when the parsing is ended.
     */
    void end();

    /**
     * Called when a new vCard entry begins.
     * 
     * @param VName
     *            The name of the entry
     */
     void startRecord(String VName);

    /**
     * <p>
     * Called when a vCard entry ends.
     * </p>
     * <p>
     * May (or may not) be called per vCard entry when the parser tries to parse
     * a broken vCard entry.
     * </p>
     */
    void endRecord();

    /**
     * <p>
     * Called when a new property comes.
     * </p>
     * <p>
     * To get more information about the property, use other methods like
     * {@link #propertyGroup(String)} and others.
     * </p>
     */
     void startProperty();

    /**
     * <p>
     * Called when a property comes.
     * </p>
     * <p>
     * May (or may not) be called per vCard property when the parser tries to
     * parse a broken vCard entry.
     * </p>
     */
     void endProperty();

    /**
     * Here, "PropertyGroup" is a group name which the property belongs to
     * (see also VCARD 2.1 specification), not stands for
     * "property group".
     * 
     */

    /**
     * Called with the group of the current property.
     * 
     * @param PropertyGroup
     */
     void propertyGroup(String PropertyGroup);

    /**
     * Called with the name of the current property.
     * 
     * @param PropertyName
     */
     void propertyName(String PropertyName);

    /**
     * Called with a parameter type of the current property.
     * 
     * @param ParamType
     */
     void propertyParamType(String ParamType);

    /**
     * Called with a parameter value of the current property.
     * 
     * @param ParamValue
     */
     void propertyParamValue(String ParamValue);

    /**
     * Called when the value of the current property comes.
     * 
     * @param PropertyValues
     */
     void propertyValues(List<String> PropertyValues);
}
