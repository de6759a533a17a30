package org.ow2.jasmine.jadort.service.topology.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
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
@XmlRootElement(name = "worker")
public class Worker {

    @XmlElement(name = "URLConnector", required = true)
    protected URLConnector urlConnector;

    @XmlAttribute(required = true)
    protected String name;

    @XmlAttribute(required = true)
    protected WorkerType type;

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

    /**
     * Gets the value of the name property.
     * 
     * @return possible object is {@link String }
     * 
     * @generated
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     * @generated
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gets the value of the type property.
     * 
     * @return possible object is {@link WorkerType }
     * 
     * @generated
     */
    public WorkerType getType() {
        return type;
    }

    /**
     * Sets the value of the type property.
     * 
     * @param value
     *            allowed object is {@link WorkerType }
     * 
     * @generated
     */
    public void setType(WorkerType value) {
        this.type = value;
    }

}
