package br.com.bellalio.clarofree.core.model.home

/**Tipo de acao*/
enum class CFAppMissionType {
    /**
     * getMissionType looks these names up with valueOf, so renaming one changes which type strings
     * resolve.
     */
    INSTALL, EVENT
}
