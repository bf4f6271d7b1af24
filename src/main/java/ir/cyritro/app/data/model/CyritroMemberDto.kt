package ir.cyritro.app.data.model

/**
 * The member profile that Member/Get returns under "Data" is the same shape as a member list item.
 */
typealias CyritroMemberDto = MemberDto
