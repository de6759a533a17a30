package org.ow2.jasmine.jadort.service.topology.xml;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the
 * org.ow2.jasmine.jadort.service.topology.xml package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups. Factory
 * methods for each of these are provided in this class.
 * 
 * 
 * @generated
 */
@XmlRegistry
public class ObjectFactory {

    public ObjectFactory() {
    }

    public Server createServer() {
        return new Server();
    }

    public Manager createManager() {
        return new Manager();
    }

    public Target createTarget() {
        return new Target();
    }

    public Topology.Group createTopologyGroup() {
        return new Topology.Group();
    }

    public VMM createVMM() {
        return new VMM();
    }

    public Topology createTopology() {
        return new Topology();
    }

    public VM createVM() {
        return new VM();
    }

    public Worker createWorker() {
        return new Worker();
    }

    public URLConnector createURLConnector() {
        return new URLConnector();
    }

    public Balancer createBalancer() {
        return new Balancer();
    }

}
