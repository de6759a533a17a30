package org.ow2.jasmine.jadort.service.topology.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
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
@XmlType(name = "", propOrder = { "urlConnector" })
@XmlRootElement(name = "manager")
public class Manager {

    @XmlElement(name = "URLConnector", required = true)
    protected URLConnector urlConnector;

    /**
     * Gets the value of the urlConnector property.
     * 
     * @return possible object is {@link URLConnector }
     * 
     * @generated
     */
    public URLConnector getURLConnector() {
        return urlConnector;
    }

    /**
     * Sets the value of the urlConnector property.
     * 
     * @param value
     *            allowed object is {@link URLConnector }
     * 
     * @generated
     */
    public void setURLConnector(URLConnector value) {
        this.urlConnector = value;
    }

}
