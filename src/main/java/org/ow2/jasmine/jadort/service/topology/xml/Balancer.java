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
@XmlRootElement(name = "balancer")
public class Balancer {

    @XmlAttribute(required = true)
    protected String worker;

    @XmlAttribute(required = true)
    protected String server;

    /**
     * Gets the value of the worker property.
     * 
     * @return possible object is {@link String }
     * 
     * @generated
     */
    public String getWorker() {
        return worker;
    }

    /**
     * Sets the value of the worker property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     * @generated
     */
    public void setWorker(String value) {
        this.worker = value;
    }

    /**
     * Gets the value of the server property.
     * 
     * @return possible object is {@link String }
     * 
     * @generated
     */
    public String getServer() {
        return server;
    }

    /**
     * Sets the value of the server property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     * @generated
     */
    public void setServer(String value) {
        this.server = value;
    }

}
