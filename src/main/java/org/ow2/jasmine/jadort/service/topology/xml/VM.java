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
@XmlRootElement(name = "VM")
public class VM {

    @XmlAttribute(required = true)
    protected String name;

    @XmlAttribute(required = true)
    protected String vmm;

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
     * Gets the value of the vmm property.
     * 
     * @return possible object is {@link String }
     * 
     * @generated
     */
    public String getVmm() {
        return vmm;
    }

    /**
     * Sets the value of the vmm property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     * @generated
     */
    public void setVmm(String value) {
        this.vmm = value;
    }

}
