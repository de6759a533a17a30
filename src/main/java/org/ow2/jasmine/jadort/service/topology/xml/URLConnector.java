package org.ow2.jasmine.jadort.service.topology.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for anonymous complex type.
 * 
 * 
 * @generated
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "URLConnector")
public class URLConnector {

    @XmlAttribute(required = true)
    protected String url;

    /**
     * Gets the value of the url property.
     * 
     * @return possible object is {@link String }
     * 
     * @generated
     */
    public String getUrl() {
        return url;
    }

    /**
     * Sets the value of the url property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     * @generated
     */
    public void setUrl(String value) {
        this.url = value;
    }

}
