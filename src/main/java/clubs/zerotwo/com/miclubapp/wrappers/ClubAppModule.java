/*
 * Jackson data holder for one module entry. Unknown keys are ignored and every server value stays
 * a string. typeSection and countNotReaded have no JSON mapping and are set by app code.
 */
package clubs.zerotwo.com.miclubapp.wrappers;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * App module shown in the drawer or in the home grid. The module id picks the screen to open.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubAppModule {

	@JsonProperty("IDModulo")
	public String id;
	@JsonProperty("NombreModulo")
	public String name;
	@JsonProperty("Icono")
	public String icon;
	//Order, sent as text
	@JsonProperty("Orden")
	public String position;
	//"S" when the module opens a submodule list
	@JsonProperty("TieneSubModulos")
	public String allowSubModules;
	@JsonProperty("TipoModulo")
	public String typeModule;

	//internal usage: section stored in the DB (1 drawer, 2 center)
	public int typeSection;
	//internal usage: unread notifications shown on the cell
	public int countNotReaded;

	/**
	 * Returns the icon value as received.
	 */
	public String getImage() {
		return icon;
	}
}
