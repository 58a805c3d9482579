/*
 * Carries one application's id and the serial number it should move to.
 */
package com.brivitra.application.application.command;

import com.brivitra.domain.application.model.OpenApplicationId;
import lombok.Data;

@Data
public class OpenApplicationSerialNumberDTO {

    private OpenApplicationId id;

    private Long newSerialNumber;

}
