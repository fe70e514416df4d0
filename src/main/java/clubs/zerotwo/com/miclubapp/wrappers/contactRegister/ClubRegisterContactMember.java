/*
 * Adds a contact's form answers to a ClubMember that has only a name.
 */
package clubs.zerotwo.com.miclubapp.wrappers.contactRegister;

import clubs.zerotwo.com.miclubapp.wrappers.ClubMember;

import java.util.List;

/**
 * A contact of the contact register who is not a member of the club: the name and the answers to the
 * contact's form fields, listed with the members chosen.
 */
public class ClubRegisterContactMember extends ClubMember {

    public List<ClubFieldAnswerContact> formParams;

    public ClubRegisterContactMember(String memberName, List<ClubFieldAnswerContact> formParams) {
        // ClubMember gets an empty id, since these contacts have no member id.
        super("", memberName);
        this.formParams = formParams;
    }
}
