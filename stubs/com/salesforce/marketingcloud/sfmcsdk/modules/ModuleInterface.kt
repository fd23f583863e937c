// Stand-in for the Salesforce Marketing Cloud SFMC SDK's module types (not served).
package com.salesforce.marketingcloud.sfmcsdk.modules

interface ModuleInterface
